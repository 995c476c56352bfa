/*
 * Action listener whose onAction returns at once and has no effect.
 */
package drive.ui.more

import action.ActionHolder
import action.ActionListener

internal class NoOpDismissCallback(private val actionHolder: ActionHolder) :
    ActionListener {
    override fun onAction() {
        // No action
    }
}
