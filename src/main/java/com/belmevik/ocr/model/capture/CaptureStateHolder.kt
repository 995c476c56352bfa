package com.belmevik.ocr.model.capture

/**
 * Defaults are no updated image, auto scan on, and single-window mode.
 */
data class CaptureStateHolder(
    val isImageUpdated: Boolean = false,
    val isAutoScan: Boolean = true,
    val isMultiWindowMode: Boolean = false
)
