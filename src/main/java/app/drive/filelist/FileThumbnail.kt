package app.drive.filelist

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

/**
 * A file's picture in the lists and grids: its thumbnail when [thumbnailUrl] is given (the type
 * icon [fileIcon] while it loads or when it fails), else the type icon; [fileSizeText], when
 * given, is written under it.
 */
@Composable
fun FileThumbnail(
    fileIcon: Int,
    modifier: Modifier = Modifier,
    thumbnailUrl: String? = null,
    fileSizeText: String? = null,
) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        if (thumbnailUrl != null) {
            AsyncImage(
                model = thumbnailUrl,
                contentDescription = null,
                placeholder = painterResource(fileIcon),
                error = painterResource(fileIcon),
                contentScale = ContentScale.Crop,
            )
        } else {
            Image(painter = painterResource(fileIcon), contentDescription = null)
        }
        if (fileSizeText != null) {
            Text(text = fileSizeText, fontSize = 10.sp, modifier = Modifier.align(Alignment.BottomCenter))
        }
    }
}
