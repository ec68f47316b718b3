/*
 * Writes log lines through android.util.Log under defaultTag for five levels, and each one first
 * passes the gate in showLog. message can prefix the text with the caller's class, method and
 * line, found from the current stack, and with this instance's tag. The setters change this
 * instance's settings and return it, so calls can be chained.
 */
package me.daemon.logger.internal

import android.util.Log
import me.daemon.logger.Helper
import me.daemon.logger.defaultTag
import me.daemon.logger.api.Level
import me.daemon.logger.api.Logger

internal class LoggerImpl(
    _tag: String? = null,
    _openLog: Boolean = false,
    _level: Level = Level.DEBUG,
    _showCaller: Boolean = true
) : Logger {

    override var tag: String? = _tag
        private set

    var openLog: Boolean = _openLog
        private set

    var level: Level = _level
        private set

    var showCaller: Boolean = _showCaller
        private set

    /**
     * Each setter returns this same instance; openLog and showCaller have no override, so they are
     * reachable only through a LoggerImpl reference.
     */
    override fun tag(tag: String?): Logger = also { this.tag = tag }

    fun openLog(openLog: Boolean): Logger = also { this.openLog = openLog }

    override fun level(level: Level): Logger = also { this.level = level }

    fun showCaller(showCaller: Boolean): Logger = also { this.showCaller = showCaller }

    override fun v(t: Throwable?, vararg msg: Any?) {
        if (!showLog(Level.VERBOSE)) return
        Log.v(defaultTag, message(msg), t)
    }

    override fun d(t: Throwable?, vararg msg: Any?) {
        if (!showLog(Level.DEBUG)) return
        Log.d(defaultTag, message(msg), t)
    }

    override fun i(t: Throwable?, vararg msg: Any?) {
        if (!showLog(Level.INFO)) return
        Log.i(defaultTag, message(msg), t)
    }

    override fun w(t: Throwable?, vararg msg: Any?) {
        if (!showLog(Level.WARN)) return
        Log.w(defaultTag, message(msg), t)
    }

    override fun e(t: Throwable?, vararg msg: Any?) {
        if (!showLog(Level.ERROR)) return
        Log.e(defaultTag, message(msg), t)
    }

    /**
     * The call is logged only when the package-level openLog switch and this instance's switch are
     * both on, and the call's numeric level is at least the configured one.
     */
    private fun showLog(logLevel: Level) = me.daemon.logger.openLog && openLog && logLevel.level >= level.level

    private fun message(args: Array<out Any?>): String {
        var msg = ""
        var innerTag: String? = null
        var isLogClassInvoke = false
        if (showCaller) {
            // first frame outside the logger package, after the logger's own frames
            val targetStackTrace = Thread.currentThread().stackTrace.find {
                // The flag is set inside the predicate, which relies on find testing frames in
                // order; the frame that sets it still returns false.
                if (isLogClassInvoke) {
                    !it.className.startsWith(Helper.packageName)
                } else {
                    if (it.className.startsWith(Helper.packageName)) isLogClassInvoke = true
                    false
                }
            }

            targetStackTrace?.apply {
                // e.g. MainActivity.onCreate(L:42)
                innerTag = buildString {
                    // Keeps only the simple name, so a nested class appears as Outer$Inner.
                    append(className.substringAfterLast("."))
                    append(".")
                    append(methodName)
                    append("(L:").append(lineNumber).append(") ")
                }
            }
        }
        // Null arguments print as "null"; with no arguments the text stays empty.
        msg += args.joinToString(" ")
        innerTag?.run {
            msg = "$this$msg"
        }
        // The tag goes outermost, giving "tag: Caller.m(L:3) a b".
        if (tag.isNullOrEmpty().not()) {
            msg = "${tag}: $msg"
        }
        return msg
    }

}
