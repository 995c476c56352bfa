package transfer

/**
 * Actions the transfer lists send to TransferViewModel.onAction.
 */
sealed class TransferAction {
    /** Asks for storage write permission; doAction runs once it is granted. */
    data class RequestWritePermission(val doAction: () -> Unit) : TransferAction()
}
