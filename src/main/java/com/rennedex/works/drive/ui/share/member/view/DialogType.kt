/*
 * Enumerates dialogs for the member view; the only one is share cancellation.
 */
package com.rennedex.works.drive.ui.share.member.view

/**
 * Dialog type
 */
enum class DialogType {
    CANCEL_SHARE
}
