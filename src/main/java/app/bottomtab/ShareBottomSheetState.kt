/*
 * Holds the flags ShareBottomSheet reads to decide which share items appear.
 */
package app.bottomtab

data class ShareBottomSheetState(
    val useDownload: Boolean = false,
    val useLink: Boolean = false,
    val isMySharedRootFolder: Boolean = false,
    val isShareableMyFolder: Boolean = false
)
