/*
 * Severity levels of an API failure, which ResponseTypeFinder maps to ResponseType.
 */
package com.belmevik.core.network.response

enum class FailType {
    NONE,
    INFO,
    WARN,
    ERROR,
}
