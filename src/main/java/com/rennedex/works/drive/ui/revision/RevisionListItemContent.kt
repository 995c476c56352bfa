/*
 * Draws the list's first row from the view model's current file and draws nothing while fileEntity
 * is null.
 */
package com.rennedex.works.drive.ui.revision

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class RevisionListItemContent(
    private val viewModel: RevisionViewModel,
    private val activity: RevisionActivity
) {
    @Composable
    fun LazyItemScope.Content() {
        viewModel.fileEntity?.let { file ->
            activity.FirstItem(file)
        }
    }
}
