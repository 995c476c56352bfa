/*
 * Draws the settings toolbar's navigation button, showing a close or a back icon depending on the
 * flag. A tap finishes the given activity.
 */
package settings2

import android.app.Activity
import androidx.compose.runtime.Composable
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType
import toolbar.CommonToolbarNavigation

internal class SettingsToolbarContent(
    private val activity: Activity?,
    private val showCloseIcon: Boolean = false,
) {
    @Composable
    fun renderToolbar() {
        CommonToolbarNavigation(
            onClick = {
                finishActivity(activity)
            },
            type = if (showCloseIcon) ToolbarMenuType.CLOSE else ToolbarMenuType.BACK
        )
    }

    /**
     * When the activity is null, the tap does nothing.
     */
    private fun finishActivity(activity: Activity?) {
        activity?.finish()
    }
}
