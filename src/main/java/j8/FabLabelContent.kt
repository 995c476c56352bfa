/*
 * Stacks the label text, with 16 dp end padding, above a 2 dp spacer for use inside FabContent's
 * AnimatedVisibility.
 */
package j8

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * The AnimatedVisibilityScope receiver restricts calls to animated-visibility content, though the
 * body never uses it.
 */
@Composable
fun AnimatedVisibilityScope.FabLabelContent(label: String) {
    Column {
        Text(
            text = label,
            modifier = Modifier.padding(end = 16.dp),
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(2.dp))
    }
}
