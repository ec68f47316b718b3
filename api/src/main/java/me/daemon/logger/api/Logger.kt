package me.daemon.logger.api

/**
 * A logger with its own tag and level. The setters return the logger, so calls can be chained.
 */
interface Logger {

    val tag: String?

    fun tag(tag: String?): Logger

    /**
     * Calls whose level is below this one are not written.
     */
    fun level(level: Level): Logger

    fun v(t: Throwable?, vararg msg: Any?)

    fun d(t: Throwable?, vararg msg: Any?)

    fun i(t: Throwable?, vararg msg: Any?)

    fun w(t: Throwable?, vararg msg: Any?)

    fun e(t: Throwable?, vararg msg: Any?)
}
