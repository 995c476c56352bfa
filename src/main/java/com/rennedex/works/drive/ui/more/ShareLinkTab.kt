/*
 * Defines two tabs, each holding the string resource ID of its title.
 */
package com.rennedex.works.drive.ui.more

import androidx.annotation.StringRes
import com.rennedex.works.drive.R

enum class ShareLinkTab(@StringRes val titleId: Int) {
    ShareLinkByMe(R.string.title_link_history),
    Folder(R.string.folder)
}
