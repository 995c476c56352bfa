/*
 * Gives the logger name used to pick and label network log output.
 */
package com.belmevik.core.network.log

interface NetworkLogType {
    val loggerName: String
}
