/*
 * Immutable capture flags; defaults are image not updated, auto-scan on, single window.
 */
package com.belmevik.ocr.model.capture

data class CaptureStateHolder(
    val imageUpdated: Boolean = false,
    val autoScan: Boolean = true,
    val multiWindowMode: Boolean = false
)
