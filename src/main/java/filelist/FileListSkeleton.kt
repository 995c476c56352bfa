package filelist

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import app.drive.filelist.ShimmerListItem

/** A list's loading rows inside another scrolling list: four fading shimmer rows, not lazy. */
@Composable
fun FileListSkeleton() {
    Column {
        repeat(4) { ShimmerListItem(alphaStep = it) }
    }
}
