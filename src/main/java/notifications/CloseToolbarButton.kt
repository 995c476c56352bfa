/*
 * Toolbar close icon whose click finishes the hosting activity; when the activity is null, the
 * click does nothing.
 */
package notifications

import android.app.Activity
import androidx.compose.runtime.Composable
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType
import toolbar.CommonToolbarNavigation

internal class CloseToolbarButton(
    private val activity: Activity?,
) {
    fun finishActivity() {
        activity?.finish()
    }

    @Composable
    fun renderCloseIcon() {
        CommonToolbarNavigation(
            { finishActivity() },
            ToolbarMenuType.CLOSE,
        )
    }
}
