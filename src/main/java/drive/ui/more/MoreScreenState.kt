/*
 * Immutable state for the more screen, where every text field defaults to null and every flag
 * defaults to false.
 */
package drive.ui.more

data class MoreScreenState(
    val name: String? = null,
    val i18nName: String? = null,
    val company: String? = null,
    val email: String? = null,
    val profileImageUrl: String? = null,
    val newNotification: Boolean = false,
    val needUpdate: Boolean = false,
    val driveAdmin: Boolean = false,
) {
}
