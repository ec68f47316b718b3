package me.daemon.logger.api

/** Log levels; a call is written when its [level] is at or above the logger's. */
enum class Level(val level: Int) {
    /**
     * Only the order is used: showLog compares these values with >=.
     */
    VERBOSE(2),
    DEBUG(3),
    INFO(4),
    WARN(5),
    ERROR(6)
}
