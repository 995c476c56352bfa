/*
 * Screen state holding the items listed for upload, empty by default.
 */
package ui.scheme.upload

internal data class SchemeUploadListState(
    val schemeUploadItems: ArrayList<SchemeUploadItem> = ArrayList(),
)
