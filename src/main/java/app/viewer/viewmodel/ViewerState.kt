/*
 * Holds the viewer screen's flags and comment count. Every field has a default, so ViewerState()
 * is a valid starting state, and copy() can change single fields.
 */
package app.viewer.viewmodel

data class ViewerState(
    val isProtected: Boolean = false,
    val isOffline: Boolean = false,
    val commentCount: Int = 0,
    val isSupportDocViewer: Boolean = false,
    val docViewerVersion: String? = null,
    val useDocEditor: Boolean = false,
    val downloadAllowed: Boolean = false,
    val isDocEditMode : Boolean = false,
    val isLoadedDocInfo : Boolean = false,
    val isSimpleMode: Boolean = false,
)
