/*
 * Fills the revision screen's content slot with the activity's top bar.
 */
package com.rennedex.works.drive.ui.revision

import androidx.compose.runtime.Composable

@Composable
fun RevisionContentSlot(
    activity: RevisionActivity
) {
    activity.RevisionTopBar()
}
