/*
 * Returns a view's parent, or null when the parent isn't a View, which ends upward walks.
 */
package ui.lifecycle

import android.view.View

internal object ViewParentFinder : (View) -> View? {
    override fun invoke(view: View): View? = view.parent as? View
}
