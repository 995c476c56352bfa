/*
 * Lists the kinds of operation a link history can record, each paired with a string resource used
 * as its display label.
 */
package com.rennedex.works.drive.ui.link.screen

import androidx.annotation.StringRes
import com.rennedex.works.drive.R

/**
 * The StringRes annotation lets lint check that every textId passed in is a string resource ID.
 */
enum class LinkHistoryTask(@StringRes val textId: Int) {
    RENAME(textId = R.string.rename),
    ACCESS(textId = R.string.access),
    DOWNLOAD(textId = R.string.down),
    UPLOAD(textId = R.string.upload),
    DELETE(textId = R.string.delete),
    CREATE_FOLDER(textId = R.string.create_folder),
    PREVIEW(textId = R.string.preview),
    OVERWRITE(textId = R.string.overwrite),
    COPY(textId = R.string.copy),
    MOVE(textId = R.string.move)
}
