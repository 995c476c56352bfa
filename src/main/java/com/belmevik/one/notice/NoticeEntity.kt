/*
 * Describes one stored notice row, with optional app-update fields and an optional time for
 * showing the popup again.
 */
package com.belmevik.one.notice

import app.cash.sqldelight.ColumnAdapter

data class NoticeEntity (
    val uuid: String,
    val type: Int,
    val startTime: Long,
    val isPopup: Boolean,
    val popupContent: String,
    val title: String,
    val detailUrl: String,
    val isProcessing: Boolean,
    val updateVersion: String?,
    val updateVersionName: String?,
    val downloadLinkUrl: String?,
    val isForceUpdate: Boolean?,
    val isNew: Boolean,
    val popupAgainMillis: Long?
) {
    /**
     * Converts the Int type field to and from the Long column type.
     */
    class Adapter (
        val typeAdapter: ColumnAdapter<Int, Long>
    )
}
