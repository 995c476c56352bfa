/*
 * Shows an icon, and for a non-empty label runs two chained three-second delays. The first reveals
 * the label, and the second hides it again and calls onHidden. showState keys the first effect,
 * which sets hideState to true. hideState drives the label's AnimatedVisibility and keys the
 * second effect, which clears it and calls onHidden.
 */
package j8

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.rennedex.works.drive.R

@Composable
fun FabContent(label: String, onHidden: () -> Unit) {
    val showState = remember { mutableStateOf(false) }
    val hideState = remember { mutableStateOf(false) }

    if (label.isNotEmpty()) {
        LaunchedEffect(showState.value) {
            ShowAfterDelayEffect(showState, hideState)
        }
        LaunchedEffect(hideState.value) {
            HideAfterDelayEffect(hideState, onHidden)
        }
        // On the first pass the first effect sees false and returns at once. Writing true here
        // changes its key, so it restarts on recomposition and its delay runs.
        showState.value = true
    }

    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_accessibility_orientation),
            contentDescription = null,
            modifier = Modifier.padding(horizontal = 8.dp)
        )

        // Despite its name, hideState being true is what makes the label visible.
        AnimatedVisibility(
            visible = hideState.value,
            modifier = Modifier
        ) {
            FabLabelContent(label = label)
        }
    }
}
