package me.daemon.logger

/**
 * log property
 */
class LoggerProperty
