/*
 * Defines transfer events; the write-permission request carries a callback for whoever handles the
 * event to invoke.
 */
package transfer

sealed class TransferEvent {
    data class RequestWritePermission(val doAction: () -> Unit) :
        TransferEvent()
}
