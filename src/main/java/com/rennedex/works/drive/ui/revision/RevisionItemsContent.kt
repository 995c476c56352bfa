/*
 * Draws one row of the paged revision list by looking up the item at the given index and handing
 * it to the activity's RevisionItem.
 */
package com.rennedex.works.drive.ui.revision

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems
import com.rennedex.works.drive.common.api.model.ResourceRevision

class RevisionItemsContent(
    private val revisions: LazyPagingItems<ResourceRevision>,
    private val activity: RevisionActivity
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // The paging list yields null for a placeholder that is not loaded yet, and then the row
        // stays empty.
        revisions[index]?.let { item ->
            activity.RevisionItem(item)
        }
    }
}
