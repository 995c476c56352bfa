/*
 * Lists the viewer's dialogs, with each entry bundling the resource ids for its title,
 * description, link icon and title, and two buttons. Entries are fixed at compile time and read
 * through these properties.
 */
package com.rennedex.works.drive.ui.viewer

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.rennedex.works.drive.R

enum class ViewerDialogType(
    @StringRes val titleId: Int,
    @StringRes val descriptionId: Int,
    @DrawableRes val linkIconId: Int,
    @StringRes val linkTitleId: Int,
    @StringRes val negativeId: Int,
    @StringRes val positiveId: Int,
) {

    /**
     * 0 is not a valid Android resource id, so this entry carries no link icon or link title.
     */
    ERROR_MUSIC_FILE(
        titleId = 2132017894,
        descriptionId = R.string.error_notice_browser_url,
        linkIconId = 0,
        linkTitleId = 0,
        negativeId = R.string.close,
        positiveId = R.string.download,
    ),

    ERROR_VIDEO_FILE(
        titleId = 2132017880,
        descriptionId = R.string.error_notice_browser_url,
        linkIconId = R.drawable.ic_down,
        linkTitleId = 2132017881,
        negativeId = R.string.close,
        positiveId = R.string.download
    ),

    ERROR_VIDEO_EXTENSION(
        titleId = 2132017880,
        descriptionId = R.string.video_notice_extension,
        linkIconId = R.drawable.ic_down,
        linkTitleId = 2132017896,
        negativeId = R.string.close,
        positiveId = R.string.download
    ),

    /**
     * negativeId is 0 here, so unlike every other entry this one has no negative button resource.
     */
    ERROR_VIDEO_ENCODING(
        titleId = 2132017899,
        descriptionId = R.string.video_notice_encoding,
        linkIconId = R.drawable.ic_down,
        linkTitleId = 2132017901,
        negativeId = 0,
        positiveId = R.string.download
    ),

    /**
     * Also has no link row, and its buttons are cancel and continue_play rather than close and
     * download.
     */
    ERROR_DATA_PLAY_RESTRICTED(
        titleId = R.string.data_connection_notice,
        descriptionId = R.string.data_connection_notice_desc,
        linkIconId = 0,
        linkTitleId = 0,
        negativeId = R.string.cancel,
        positiveId = R.string.continue_play,
    )
}
