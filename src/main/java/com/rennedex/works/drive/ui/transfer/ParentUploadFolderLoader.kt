package com.rennedex.works.drive.ui.transfer

import com.rennedex.works.drive.R
import android.content.Context
import app.ui.common.ToastHelper
import com.rennedex.works.drive.database.model.TransferFileEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import transfer.TransferViewModel

// Checks the parent folder; shows a toast when access is denied, otherwise opens it.
suspend fun parentUploadFolderLoader(
    vm: TransferViewModel,
    entity: TransferFileEntity,
    context: Context,
    fileEntity: TransferFileEntity,
) {
    val parentFileId = entity.parentFileId
    val resourceLocation = entity.resourceLocation
    // A null resourceLocation reaches vm.checkValidFolder as null instead of being converted.
    val result = vm.checkValidFolder(parentFileId, resourceLocation?.toInt())
    // The toast and the navigation both run on the main dispatcher, whichever dispatcher calls
    // this suspend function.
    withContext(Dispatchers.Main) {
        // Only the exact string ACCESS_DENIED blocks; any other result opens the folder.
        if (result == "ACCESS_DENIED") {
            ToastHelper.showResource(R.string.drive_access_denied_toast)
        } else {
            openParentFolder(context, fileEntity)
        }
    }
}
