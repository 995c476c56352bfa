/*
 * Holds the transfer list screen's body and toolbar title as composable lambdas that are built
 * once when the object initializes, so every reader gets the same instances.
 */
package transfer

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.rennedex.works.drive.R
import theme.AppTheme
import toolbar.CommonToolbarTitle

internal object TransferListSingletons {
    val screenContent: @Composable () -> Unit = {
        TransferContent()
    }

    /**
     * The title text and its swatch14 color are both resolved from resources and the theme each
     * time the lambda composes.
     */
    @Suppress("ktlint:standard:function-naming") val toolbarTitle: @Composable () -> Unit = {
        CommonToolbarTitle(
            stringResource(R.string.transfer_list_title_text),
            color = AppTheme.colors.swatch14,
        )
    }
}
