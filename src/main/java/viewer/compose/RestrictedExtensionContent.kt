/*
 * Shows a centred notice for a file the viewer cannot display. The notice is an icon chosen from
 * the file's extension, placed above a two-line message in secondary text colour.
 */
package viewer.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.rennedex.works.drive.R
import app.common.FileIconResolver
import app.common.safePainterResource
import theme.AppColors
import theme.AppTheme
import org.apache.commons.io.FilenameUtils

/**
 * 지원하지 않는 파일 형식에 대한 안내 화면을 표시합니다.
 */
@Composable
fun SetRestrictedExtensionContent(fileName: String?) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center
    ) {
        // A null file name sends a null extension to the resolver. Otherwise the extension is the
        // text after the last dot, so "report.hwp" gives "hwp", and a name without a dot gives an
        // empty string.
        val previewIconResId = FileIconResolver.getIconResAlt(fileName?.let { FilenameUtils.getExtension(it) })

        // The content description reuses the file name, so it is null when no name was given.
        Image(
            painter = safePainterResource(id = previewIconResId),
            contentDescription = fileName,
            modifier = Modifier
                .size(80.dp)
                .align(Alignment.CenterHorizontally),
            contentScale = ContentScale.FillHeight
        )

        Spacer(modifier = Modifier.height(20.dp))

        // The two string resources are joined with a newline so that one Text renders them as two
        // centred lines.
        val text = "${stringResource(id = R.string.viewer_cant_view_file1)}\n" +
                stringResource(id = R.string.viewer_cant_view_file2)
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = text,
            color = AppColors.textSecondary,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.body1
        )
    }
}
