package focus

import androidx.collection.U_2
import androidx.compose.ui.focus.FocusStateImpl
import androidx.compose.ui.focus.FocusTargetNode
import collections.GrowableArray
import preconditions.Preconditions

/**
 * Tracks uncommitted focus states of focus target nodes.
 */
internal class FocusTransactionManager {

    /**
     * Uncommitted focus states of [FocusTargetNode]s.
     */
    private val states = U_2.d<FocusTargetNode, FocusStateImpl>()

    /**
     * Flag to indicate whether a transaction is active or not.
     */
    private var active = false

    /**
     * Listeners that are run when the transaction is cancelled.
     */
    private val cancellationListener = GrowableArray<() -> Unit>(arrayOfNulls(16), 0)

    /**
     * The uncommitted focus state of this node, or null if none is tracked.
     */
    var FocusTargetNode.uncommittedFocusState: FocusStateImpl?
        get() = states.c(this)
        set(value) {
            // A null state fails here instead of removing the node's entry.
            if (value == null) {
                Preconditions.fail("requires a non-null focus state")
            }
            states.s(this, value)
        }

    private fun markActive() {
        active = true
    }

    /**
     * Discards the uncommitted states and runs the cancellation listeners.
     */
    private fun cancelTransaction() {
        // States are cleared and the flag reset before any listener runs, so listeners see no
        // active transaction.
        states.i()
        active = false
        val size = cancellationListener.size
        if (size > 0) {
            val content = cancellationListener.content
            var i = 0
            do {
                (content[i] as () -> Unit)()
            } while (++i < size)
        }
        // Cleared after running, so each listener runs at most once per cancellation.
        cancellationListener.clear()
    }

    /**
     * Calls [FocusTargetNode.v2] on each tracked node, then clears the tracked states and listeners.
     */
    private fun resetTransaction() {
        val keys = states.keys
        val metadata = states.metadata
        // The scan stops at metadata.size - 2, so the final metadata word is never visited.
        val lastIndex = metadata.size - 2
        if (lastIndex >= 0) {
            var i = 0
            while (true) {
                // Each metadata Long packs eight one-byte slots, and the key of slot j is at i * 8
                // + j.
                var slot = metadata[i]
                // skip groups in which no slot holds a key
                if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                    // This gives 8 slots for every group before lastIndex and 7 for the group at
                    // lastIndex, since only then does the shifted sign bit become 1.
                    val slotCount = 8 - ((i - lastIndex).inv() ushr 31)
                    for (j in 0 until slotCount) {
                        // the low byte of a full slot is below 0x80
                        if ((slot and 0xFFL) < 0x80L) {
                            (keys[(i shl 3) + j] as FocusTargetNode).v2()
                        }
                        // Moves the next slot's byte into the low position.
                        slot = slot shr 8
                    }
                    if (slotCount != 8) {
                        break
                    }
                }
                if (i == lastIndex) {
                    break
                }
                i++
            }
        }
        // Unlike cancelTransaction, the listeners are dropped here without being run.
        states.i()
        active = false
        cancellationListener.clear()
    }

}
