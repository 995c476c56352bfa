/*
 * Events the revision screen reacts to: a refresh, or a snackbar carrying its message text.
 */
package com.rennedex.works.drive.ui.revision

sealed class RevisionState {
    data object Refresh : RevisionState()
    data class ShowSnackBar(val str: String) : RevisionState()
}
