/*
 * Holds two fixed composable lambdas that callers can reuse instead of building new ones. The
 * first is a small video badge pinned to the bottom-end corner of a full-width box. The second is
 * a white square with a centered progress spinner.
 */
package j8

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.rennedex.works.drive.R

internal object ComposableSingletons {
    /**
     * The receiver is AnimatedVisibilityScope, so this lambda can only be invoked where such a
     * scope is supplied. The body itself uses no member of that scope.
     */
    val videoBadge: @Composable AnimatedVisibilityScope.() -> Unit = {
        Box(modifier = Modifier.fillMaxWidth()) {
            // The 12 dp icon sits in the box's bottom-end corner, inset 2 dp from the end and 1 dp
            // from the bottom. A null description marks it as decorative for accessibility.
            Image(
                painter = painterResource(id = R.drawable.shimmer_item_video),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 2.dp, bottom = 1.dp)
                    .size(12.dp)
                    .align(Alignment.BottomEnd)
            )
        }
    }
    val progressBox: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .size(100.dp)
                .background(Color.White),
            contentAlignment = Alignment.Center
        ) {
            // The spinner color comes from the MaterialTheme around the call site.
            CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
        }
    }
}
