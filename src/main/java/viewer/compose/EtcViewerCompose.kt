/*
 * Renders other file types as a thumbnail showing the tag as its name.
 */
package viewer.compose

import androidx.compose.runtime.Composable

@Composable
fun SetEtcContent(
    tag: String,
) {
    ViewerImageThumbnailWithTextContent(
        fileName = tag
    )
}
