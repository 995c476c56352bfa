/*
 * Navigation events for the share screen: a drive-creation click, and an error that carries its
 * code.
 */
package share.screen

sealed class ShareNavEvent {

    data object ShareNavEventCreateDrive : ShareNavEvent() {
        override fun toString(): String {
            return "OnClickSyvaToCreate"
        }
    }

    /**
     * The label embeds errorCode, so two errors with different codes print differently.
     */
    data class ShareNavEventError(val errorCode: String) : ShareNavEvent() {
        override fun toString(): String {
            return "OnError(errorCode=$errorCode)"
        }
    }
}
