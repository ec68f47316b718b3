package me.daemon.logger.api

/** A [Logger] whose tag defaults to the logger's own string form. */
interface Logger2 : Logger {

    /**
     * Overriding toString() therefore changes this logger's tag too.
     */
    override val tag: String? get() = toString()
}
