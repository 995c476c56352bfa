package com.rennedex.works.drive.ui.share.member.view

/**
 * Screen mode: viewing members only, or editing them.
 */
enum class Mode {
    /**
     * There are only two modes, and exhaustive when expressions must cover both.
     */
    VIEW,
    EDIT
}
