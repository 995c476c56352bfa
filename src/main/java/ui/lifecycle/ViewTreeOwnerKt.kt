package ui.lifecycle

import android.view.View

/** Walks up from this view through its parents and returns the first owner stored in a view tag. */
fun View.findViewTreeOwner(): ViewTreeOwner? =
    generateSequence(this, ViewParentFinder)
        .mapNotNull(ViewOwnerFinder)
        .firstOrNull()

/**
 * Passing null clears this view's tag, so lookups fall through to ancestor views.
 */
fun View.setViewTreeOwner(owner: ViewTreeOwner?) {
    setTag(Repository2.VIEW_TREE_OWNER_TAG, owner)
}
