package thumbnail

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.common.FileIconResolver
import com.rennedex.works.drive.R
import com.rennedex.works.drive.database.model.FileEntity

/** A file's or folder's icon: folders by drive type, files by extension. */
@Composable
fun FileEntity.ItemThumbnail(modifier: Modifier = Modifier) {
    Image(
        painter = painterResource(FileIconResolver.getFileIconRes(fileName, fileType, driveType, shared == true)),
        contentDescription = null,
        modifier = modifier,
    )
}

/** The icon of an item in a co-editing drive's trash; thumbnailUrl is not loaded, the drive's folder icon stands. */
@Composable
fun TrashItemThumbnail(solrezaDriveId: String?, thumbnailUrl: String?, modifier: Modifier = Modifier) {
    Image(
        painter = painterResource(if (solrezaDriveId != null) R.drawable.group_folder_solreza else R.drawable.group_folder),
        contentDescription = null,
        modifier = modifier,
    )
}
