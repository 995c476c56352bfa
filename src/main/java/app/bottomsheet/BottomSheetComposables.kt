/*
 * Keeps ready-made composable lambdas as shared values so callers pass the same instances;
 * lambda1, lambda3 and lambda7 render nothing, while lambda2 and lambda4 render
 * CommonBottomSheetDragHandle.
 */
package app.bottomsheet

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object BottomSheetComposables {

    val lambda1: @Composable () -> Unit = {}
    val lambda2: @Composable () -> Unit = { CommonBottomSheetDragHandle() }

    val lambda3: @Composable () -> Unit = {}
    val lambda4: @Composable () -> Unit = { CommonBottomSheetDragHandle() }

    /**
     * The Spacer has no content, so its height comes only from the navigation bar inset padding.
     */
    val lambda5: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.navigationBarsPadding())
    }

    /**
     * Fixed 30 by 3 dp box; with no background it takes space but draws nothing.
     */
    val lambda6: @Composable () -> Unit = {
        Spacer(
            Modifier.size(30.dp, 3.dp)
        )
    }

    val lambda7: @Composable () -> Unit = {}
}
