package focus

import androidx.compose.ui.focus.FocusTargetNode
import androidx.compose.ui.node.k_2

/**
 * The transaction manager of this node's focus owner, or null if the node has no owner.
 */
private val FocusTargetNode.focusTransactionManager: FocusTransactionManager?
    get() = a1().Q1()?.g1()?.n0()?.focusOwner?.k()

/**
 * Passes this node to the focus owner it is attached to.
 */
fun FocusTargetNode.clearFocus() {
    // The owner's focus clearing is given this node as its argument.
    k_2.n(this).focusOwner.a(this)
}

/**
 * Returns the transaction manager of this node's focus owner.
 */
internal fun FocusTargetNode.requireTransactionManager(): FocusTransactionManager {
    // Unlike focusTransactionManager, this has no null path, so call it only where the node has an
    // owner.
    return k_2.n(this).focusOwner.k()
}
