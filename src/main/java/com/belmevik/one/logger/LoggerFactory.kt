package com.belmevik.one.logger

import kotlin.reflect.KClass

internal object LoggerFactory {
    /**
     * Unlike createLogger, the simple name is not truncated. A null simpleName, as for anonymous
     * classes, becomes "unKnown".
     */
    fun createLoggerForClass(kClass: KClass<*>): Logger = Logger(kClass.simpleName ?: "unKnown")

    fun createLogger(name: String): Logger = Logger(truncateTagIfTooLong(name))

    fun getLogger(name: String): Logger = createLogger(name)

    // Tags longer than 23 characters are cut to 22 and marked with '*'
    private fun truncateTagIfTooLong(tag: String): String {
        // e.g. a 30-character tag becomes 22 characters plus '*'.
        return if (tag.length > 23) {
            "${tag.substring(0, 22)}*"
        } else {
            tag
        }
    }
}

/**
 * Lazily creates a logger tagged with the simple name of [T].
 */
internal inline fun <reified T : Any> logger(): Lazy<Logger> = lazy {
    LoggerFactory.createLoggerForClass(T::class)
}
