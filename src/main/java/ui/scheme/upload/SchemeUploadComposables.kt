/*
 * Groups the scheme upload screen's composable pieces as lambda values in one object. None of them
 * holds state, so each can be invoked wherever a composable of its type is expected.
 */
package ui.scheme.upload

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import toolbar.CommonToolbarTitle
import com.rennedex.works.drive.R

object SchemeUploadComposables {
    val listPlaceholder: @Composable (() -> Unit) = {
        SchemeUploadScreen()
    }

    val listFooter: @Composable (() -> Unit) = {
        SchemeTopBar()
    }

    /**
     * The padding passed in is applied to the whole column, so both the list and the selection box
     * sit inside the caller's insets.
     */
    val itemLayout: @Composable ((PaddingValues) -> Unit) = {
        Column(
            modifier = Modifier.padding(it),
            verticalArrangement = Arrangement.Top,
        ) {
            // The list takes the remaining height above the selection box
            UploadList(modifier = Modifier.weight(1f))
            // Placed after the weighted list, the selection box keeps its own height at the bottom
            // of the column.
            SelectUploadBox()
        }
    }

    /**
     * Emits nothing, so the toolbar shows no actions.
     */
    val topAppBarActions: @Composable (RowScope.() -> Unit) = {}

    val titleText: @Composable (() -> Unit) = {
        CommonToolbarTitle(title = stringResource(R.string.io_scheme_upload_toolbar_title))
    }
}
