package drive.ui.more

import androidx.annotation.StringRes
import com.rennedex.works.drive.R

/**
 * Each entry pairs a drawable with a string resource; only menuResId is marked as a string
 * resource for lint.
 */
sealed class MoreMenuItem(val iconResId: Int, @StringRes val menuResId: Int) {
    data object Transfer : MoreMenuItem(R.drawable.icon_transfer, R.string.transfer)
    data object ShareLink : MoreMenuItem(R.drawable.icon_link, R.string.sharelink)
    data object Protected : MoreMenuItem(R.drawable.icon_protect, R.string.protected_file)
    data object Trash : MoreMenuItem(R.drawable.icon_delete, R.string.trash)
    data object HelpCenter : MoreMenuItem(R.drawable.icon_help, R.string.help)
    data object Admin : MoreMenuItem(R.drawable.icon_admin, R.string.admin)
}
