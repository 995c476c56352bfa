/*
 * Composables that show a remote image full screen with pinch zoom, using Coil's
 * SubcomposeAsyncImage with a ZoomState from the zoomable library, or fall back to a placeholder.
 * SetImageContent(FileEntity) unpacks an entity into the parameterised SetImageContent. That
 * overload picks a URL and decoder by file type, keys both caches by URL plus size, and sends
 * failures or a null source to NoImageContent. SetOriginalImageContent requests the quick-access
 * URL for GIF and ordinary files and the origin URL for SVG. After a successful load it rescales
 * the zoom so the image height matches the measured container.
 */
package viewer.compose

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.IntSize
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageScope
import coil.decode.GifDecoder
import coil.request.ImageRequest
import com.rennedex.works.drive.data.model.FileType
import com.rennedex.works.drive.database.model.FileEntity
import com.rennedex.works.drive.support.utils.ThumbnailUtils
import app.common.FileIconResolver
import app.common.FileTypeChecker
import net.engawapg.lib.zoomable.ZoomState
import net.engawapg.lib.zoomable.rememberZoomState
import net.engawapg.lib.zoomable.zoomable
import org.apache.commons.io.FilenameUtils
import timber.log.Timber

/**
 * Placeholder for a missing or failed image: the DOC type shows an icon resource chosen from the
 * name's extension, where a null name passes a null extension, and every other type shows the
 * thumbnail-with-text view with the name and size.
 */
@Composable
private fun NoImageContent(fileName: String?,
                           size: Long = 0,
                           fileType: FileType = FileType.IMAGE) {
    when (fileType) {
        FileType.DOC -> {
            val ext = fileName?.let { FilenameUtils.getExtension(it) }
            ViewerThumbnailContent(FileIconResolver.getIconResAlt(ext))
        }

        else                                       -> {
            ViewerImageThumbnailWithTextContent(fileName = fileName, size = size, fileType = fileType)
        }

    }
}

@Composable
fun SetImageContent(file: FileEntity) {
    // Only entities with hasThumbnail pass their downloadUrl; otherwise the source is null, so the
    // overload draws NoImageContent without making any request.
    SetImageContent(
            fileName = file.fileName,
            thumbnailSource = if (file.hasThumbnail) file.downloadUrl else null,
            fileType = file.fileType,
            size = file.fileSize,
    )
}

@Composable
fun SetImageContent(
        fileName: String?,
        thumbnailSource: String?,
        fileType: FileType,
        size: Long,
        isOriginal: Boolean = false,
) {
    val context: Context = LocalContext.current
    // Remembered across recompositions; onSuccess later gives it the painter's intrinsic size so
    // zoom and pan work against the loaded image's real dimensions.
    val zoomState: ZoomState = rememberZoomState(4f)

    if (thumbnailSource != null) {
        // 요청 설정 : GIF는 명시적 헤더와 GIF 디코더를 붙이고, 나머지는 URL만 지정
        val imageUrl: String?
        val requestBuilder: ImageRequest.Builder
        if (FileTypeChecker.isGif(fileName)) {
            imageUrl = ThumbnailUtils.buildQuickAccessUrl(downloadUrl = thumbnailSource)
            requestBuilder = ImageRequest.Builder(context)
                    .setHeader("CONDITIONAL-ACCESS-POLICY", "false")
                    .data(imageUrl)
                    .decoderFactory(GifDecoder.Factory())
        } else {
            // For non-GIF images, isOriginal set to true selects buildQuickAccessUrl and the
            // default false selects getOriginUrl; only the GIF branch adds the extra header and
            // the GifDecoder.
            imageUrl = if (isOriginal) ThumbnailUtils.buildQuickAccessUrl(downloadUrl = thumbnailSource)
            else ThumbnailUtils.getOriginUrl(downloadUrl = thumbnailSource)
            requestBuilder = ImageRequest.Builder(context).data(imageUrl)
        }

        // Both caches share one key built from the chosen URL and the size, so the same URL with
        // sizes 1024 and 2048 produces two separate entries.
        val key = ThumbnailUtils.makeCacheKey(imageUrl, size.toString())

        requestBuilder
                .memoryCacheKey(key)
                .diskCacheKey(key)
                .build()
                .let { imageRequest ->
                    // 이미지 로딩
                    SubcomposeAsyncImage(
                            model = imageRequest,
                            contentDescription = null,
                            modifier = Modifier
                                    .fillMaxSize()
                                    .background(Color.Black)
                                    .zoomable(zoomState),
                            contentScale = ContentScale.Fit,
                            loading = {
                                // Loading 콘텐츠
                                val currentFileType = if (FileTypeChecker.isCsv(fileName)) {
                                    // A name accepted by isCsv shows the DOC loading style, while
                                    // the original fileType is still the one passed to the error
                                    // placeholder.
                                    FileType.DOC
                                } else {
                                    fileType
                                }
                                ImageLoadingContent(fileType = currentFileType)
                            },
                            error = {
                                Timber.e("AsyncImage Error!! : %s, url : %s", it.result.throwable, it.result.request.data)
                                NoImageContent(fileName, size, fileType)
                            },
                            onSuccess = { state ->
                                zoomState.setContentSize(state.painter.intrinsicSize)
                            },
                    )
                }
    } else {
        // With no source there is no request at all, and the placeholder is drawn directly.
        NoImageContent(fileName, size, fileType)
    }
}

/**
 * 원본 이미지를 로딩하는 부분
 */
@Composable
fun SetOriginalImageContent(fileName: String?,
                            thumbnailSource: String?,
                            size: Long = remember(thumbnailSource) { System.currentTimeMillis() },
                            zoomable: Boolean = true,
) {
    val context: Context = LocalContext.current
    val zoomState: ZoomState = rememberZoomState(4f)
    // Written by onSizeChanged only when zoomable is true; otherwise it stays 0 by 0.
    var containerSize by remember { mutableStateOf(IntSize(0, 0)) }
    // Set in onSuccess; each change restarts the LaunchedEffect keyed on it, which is how the
    // fit-to-height step runs once after every successful load.
    var successState by remember { mutableStateOf<AsyncImagePainter.State.Success?>(null) }

    // The key combines the source URL with the size, so a change in either gives a separate cache
    // entry. When size is left at its default, the time of first composition for the source is
    // remembered and used, so a new composition produces a key that earlier entries do not match.
    val key = ThumbnailUtils.makeCacheKey(thumbnailSource, size.toString())
    // Shared error slot that logs the throwable and the request data, then shows the
    // thumbnail-with-text view using only the file name.
    val onError: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = {
        Timber.e("AsyncImage Error!! : %s, url : %s", it.result.throwable, it.result.request.data)
        ViewerImageThumbnailWithTextContent(fileName = fileName)
    }
    // 로딩이 끝나면 이미지 중앙을 기준으로 컨테이너 높이에 맞게 확대
    LaunchedEffect(successState) {
        successState?.painter?.let { painter ->
            val imageSize = painter.intrinsicSize
            // An Int height divided by a Float height gives a Float scale: a 2000 px tall
            // container and a 800 by 1000 image give a scale of 2.0, centred at (400, 500).
            zoomState.changeScale(
                    containerSize.height / imageSize.height,
                    Offset(imageSize.width / 2f, imageSize.height / 2f),
            )
        }
    }


    // GIF 대응!
    val gifDecoderFactory = if (FileTypeChecker.isGif(fileName)) GifDecoder.Factory() else null

    // The header and the quick-access URL are set first. A GIF keeps this builder and adds the
    // decoder, while an SVG swaps in a new builder holding only the getOriginUrl data and no
    // header. The cache keys are applied after that choice in every case.
    ImageRequest.Builder(context)
            .setHeader("CONDITIONAL-ACCESS-POLICY", "false")
            .data(ThumbnailUtils.buildQuickAccessUrl(downloadUrl = thumbnailSource))
            .let {
                if (gifDecoderFactory != null) it.decoderFactory(gifDecoderFactory)
                else if (FileTypeChecker.isSvg(fileName)) ImageRequest.Builder(context).data(ThumbnailUtils.getOriginUrl(downloadUrl = thumbnailSource))
                else it
            }
            .memoryCacheKey(key)
            .diskCacheKey(key)
            .build()
            .let { imageRequest ->
                SubcomposeAsyncImage(
                        model = imageRequest,
                        contentDescription = null,
                        modifier = (if (zoomable) Modifier.fillMaxSize().background(Color.Black).zoomable(zoomState).onSizeChanged { containerSize = it }
                        else Modifier.fillMaxSize().background(Color.Black)),
                        loading = { ImageLoadingContent(fileType = FileType.IMAGE) },
                        error = onError,
                        onSuccess = { state ->
                            zoomState.setContentSize(state.painter.intrinsicSize)
                            successState = state
                        },
                        contentScale = ContentScale.Fit,
                )
            }


}
