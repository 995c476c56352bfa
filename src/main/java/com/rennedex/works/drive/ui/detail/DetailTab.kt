/*
 * Closed set of detail screen tabs, each pairing a title string resource with a content object;
 * because each tab is a singleton, its content is created once and reused.
 */
package com.rennedex.works.drive.ui.detail

import com.rennedex.works.drive.R
import detail.DetailTabContent
import detailinfo.DetailInfoContent
import app.ui.history.HistoryScreen

sealed class DetailTab(
    val title: Int,
    val screen: DetailTabContent
) {
    data object Info : DetailTab(
        title = R.string.drive_info_title,
        DetailInfoContent()
    )

    data object History : DetailTab(
        title = R.string.drive_history_title,
        HistoryScreen()
    )
}
