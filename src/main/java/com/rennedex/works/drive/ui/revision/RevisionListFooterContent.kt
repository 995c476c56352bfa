/*
 * Draws the footer of the revision list by calling the activity's Description.
 */
package com.rennedex.works.drive.ui.revision

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class RevisionListFooterContent(
    private val activity: RevisionActivity
) {
    @Composable
    fun LazyItemScope.Content() {
        activity.Description()
    }
}
