/*
 * Holds one fetch timestamp read from the history table, which may be null.
 */
package com.belmevik.one.notice

data class HistoryEntity (
    val fetchedTime: Long?
)
