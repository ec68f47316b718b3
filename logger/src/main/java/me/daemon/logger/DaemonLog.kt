@file:JvmName("L")

package me.daemon.logger

import me.daemon.logger.api.Level
import me.daemon.logger.api.Logger
import me.daemon.logger.internal.LoggerImpl

/*
 * Description: log 工具类
 *              控制默认的日志参数
 */

/**
 * 日志开关
 */
var openLog: Boolean = false

/**
 * 全局 TAG
 */
@set:JvmName("setDefaultTag")
var defaultTag: String = "DaemonLogger"
    set(value) {
        // Blank or whitespace-only tags are rejected; the stored value is not trimmed.
        if (value.trim().isEmpty()) throw IllegalArgumentException("defaultTag can't be empty")
        field = value
    }

/**
 * 全局日志级别
 */
@set:JvmName("setDefaultLevel")
var defaultLevel: Level = Level.DEBUG
    set(value) {
        // Pushes the level to the shared logger first, so v/d/i/w/e follow it immediately.
        defaultLogger.level(value)
        field = value
    }

/**
 * 默认 logger，供 v/d/i/w/e 使用
 */
private val defaultLogger: Logger by lazy { getLoggerByTag(null) }

/**
 * log property
 */
val loggerProperty: LoggerProperty = LoggerProperty()

/**
 * 获取 logger，默认TAG为全局TAG
 */
fun getLogger(): Logger {
    return getLoggerByTag(null)
}

/**
 * 通过 tag 获取对应的 [Logger] 实例
 */
@JvmName("getLoggerByTag")
fun getLoggerByTag(tag: Any?): Logger {
    // Every call builds a new LoggerImpl; a null tag is passed through, not turned into a string.
    return LoggerImpl(tag?.toString(), true, defaultLevel, true)
}

/**
 * 以类型 [T] 的简单类名作为 tag 获取 Logger 实例
 */
@JvmName("getLoggerByClassSimpleName")
inline fun <reified T> getLoggerByClassSimpleName(): Logger {
    // Uses the simple name, so same-named classes in different packages share one tag.
    return getLoggerByTag(T::class.java.simpleName)
}

/**
 * verbose log
 */
fun v(tag: String? = null, t: Throwable? = null, vararg msg: Any) {
    logAction(tag) { it.v(t, *msg) }
}
/**
 * verbose log
 */
fun v(tag: String? = null, vararg msg: Any) {
    logAction(tag) { it.v(null, *msg) }
}

/**
 * debug log
 */
fun d(tag: String? = null, t: Throwable? = null, vararg msg: Any) {
    logAction(tag) { it.d(t, *msg) }
}
/**
 * debug log
 */
fun d(tag: String? = null, vararg msg: Any) {
    logAction(tag) { it.d(null, *msg) }
}

/**
 * info log
 */
fun i(tag: String? = null, t: Throwable? = null, vararg msg: Any) {
    logAction(tag) { it.i(t, *msg) }
}
/**
 * info log
 */
fun i(tag: String? = null, vararg msg: Any) {
    logAction(tag) { it.i(null, *msg) }
}

/**
 * warn log
 */
fun w(tag: String? = null, t: Throwable? = null, vararg msg: Any) {
    logAction(tag) { it.w(t, *msg) }
}
/**
 * warn log
 */
fun w(tag: String? = null, vararg msg: Any) {
    logAction(tag) { it.w(null, *msg) }
}

/**
 * error log
 */
fun e(tag: String? = null, t: Throwable? = null, vararg msg: Any) {
    logAction(tag) { it.e(t, *msg) }
}
/**
 * error log
 */
fun e(tag: String? = null, vararg msg: Any) {
    logAction(tag) { it.e(null, *msg) }
}

/**
 * 临时切换默认 logger 的 tag 执行日志操作，完成后恢复原 tag
 */
private inline fun logAction(tag: String?, block: (Logger) -> Unit) = synchronized(defaultLogger) {
    // The tag is saved before switching so the shared logger gets it back after the call.
    val oldTag = defaultLogger.tag
    // A null tag leaves the current tag in place.
    tag?.let { defaultLogger.tag(it) }
    try {
        block.invoke(defaultLogger)
    } finally {
        defaultLogger.tag(oldTag)
    }
}
