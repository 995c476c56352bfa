/*
 * Reads a view's owner tag, giving null when the tag is absent or not a ViewTreeOwner.
 */
package ui.lifecycle

import android.view.View

internal object ViewOwnerFinder : (View) -> ViewTreeOwner? {
    override fun invoke(view: View): ViewTreeOwner? = view.getTag(Repository2.VIEW_TREE_OWNER_TAG) as? ViewTreeOwner
}
