/*
 * One-shot effects posted by RecentAllFileViewModel for the UI to consume;
 * onAction(RecentAllEffect) re-posts any of them unchanged.
 */
package ui.favorite

import app.drive.list.ListData

sealed class RecentAllEffect {
    data class GetAllListDataResult(val listDataList: List<ListData>) : RecentAllEffect()

    // request side effect ===============================
    data object StartSearch: RecentAllEffect()

    data class SendNLog(val category: String, val action: String): RecentAllEffect()

    data class StartViewer(val fileId: String): RecentAllEffect()
}
