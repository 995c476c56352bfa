/*
 * Keeps composable lambdas for viewer screens as single shared values. Two are placeholders that
 * draw nothing: one for lazy list items and one for a Boolean state slot. The other two are button
 * labels that run inside a RowScope and come from member extensions in private objects.
 */
package viewer.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.material3.Text
import app.common.safeStringResource
import com.rennedex.works.drive.R
import theme.AppColors
import theme.AppTheme

internal object ViewerScreenSingletons {
    /**
     * This draws nothing for any index, so the item takes up no content.
     */
    internal val emptyItemContent: @Composable LazyItemScope.(Int) -> Unit =
        { ViewerItemLambda.renderItem(it) }

    /**
     * The state is neither read nor written, so passing this slot changes nothing on screen.
     */
    internal val emptyStateContent: @Composable (MutableState<Boolean>) -> Unit =
        { ViewerStateLambda.renderState(it) }

    /**
     * decryptedNotSavedLabel and recoverLabel share the labelLarge style; only the string resource and the swatch
     * color differ.
     */
    internal val decryptedNotSavedLabel: @Composable RowScope.() -> Unit =
        { with(ViewerButtonLabelLambda) { renderButtonLabel() } }

    internal val recoverLabel: @Composable RowScope.() -> Unit =
        { with(ViewerButtonAltLabelLambda) { renderButtonAltLabel() } }

    private object ViewerItemLambda {
        @Composable
        fun renderItem(index: Int) {
        }
    }

    private object ViewerStateLambda {
        @Composable
        fun renderState(state: MutableState<Boolean>) {
        }
    }

    private object ViewerButtonLabelLambda {
        @Composable
        fun RowScope.renderButtonLabel() {
            Text(
                text = safeStringResource(R.string.file_decrypted_not_saved),
                style = AppTheme.typography.labelLarge,
                color = AppColors.swatch19,
            )
        }
    }

    private object ViewerButtonAltLabelLambda {
        @Composable
        fun RowScope.renderButtonAltLabel() {
            Text(
                text = safeStringResource(R.string.recovery_word),
                style = AppTheme.typography.labelLarge,
                color = AppColors.swatch3,
            )
        }
    }
}
