/*
 * Action listener that does nothing when onAction is called.
 */
package drive.ui.more

import action.ActionHolder
import action.ActionListener

internal class NoOpCallback(private val actionHolder: ActionHolder) : ActionListener {
    override fun onAction() {
        // No operation
    }
}
