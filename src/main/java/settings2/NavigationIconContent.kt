/*
 * Draws the toolbar navigation button and finishes the hosting activity when it is tapped; the
 * constructor flag chooses a close icon over a back icon.
 */
package settings2

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType
import toolbar.CommonToolbarNavigation

internal class NavigationIconContent(
    private val activity: Activity?,
    private val closeIcon: Boolean
) {
    
    @Composable
    fun render() {
        // Keyed on activity, so the same click lambda is reused across recompositions until the
        // activity changes.
        val onBackClick = remember(activity) {
            {
                finishActivity()
            }
        }

        CommonToolbarNavigation(
            onClick = onBackClick,
            type = when {
                closeIcon -> {
                    ToolbarMenuType.CLOSE
                }

                else -> {
                    ToolbarMenuType.BACK
                }
            }
        )
    }

    private fun finishActivity() {
        // With a null activity the tap does nothing.
        activity?.finish()
    }
}
