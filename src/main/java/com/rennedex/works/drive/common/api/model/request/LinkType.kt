/*
 * Maps each link-sharing scope to the string resources for its title and dialog description, so
 * sharing screens can label every option from the enum alone.
 */
package com.rennedex.works.drive.common.api.model.request

import androidx.annotation.StringRes
import com.rennedex.works.drive.R

enum class LinkType(
    @StringRes val titleId: Int,
    @StringRes val descriptionId: Int
) {
    PUBLIC(
        titleId = R.string.drive_link_share_anyone_with_the_link_label,
        descriptionId = R.string.drive_share_anyone_with_the_link_dialog_description
    ),
    OFFICE(
        titleId = R.string.drive_link_share_anyone_with_works_office_label,
        descriptionId = R.string.drive_share_anyone_with_works_office_dialog_description
    ),
    /**
     * PASSWORD carries 0 for both ids, which names no string resource, so its ids must not be
     * passed to getString.
     */
    PASSWORD(titleId = 0, descriptionId = 0),
    SECURITY(
        titleId = R.string.drive_link_share_member_only_label,
        descriptionId = R.string.drive_share_member_only_dialog_description
    )
}
