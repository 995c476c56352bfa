/*
 * Maps error code strings to localized messages through a function in a companion object, so
 * callers need no instance. The class is abstract and declares no other members, so it serves only
 * as a holder for that lookup.
 */
package com.rennedex.works.drive.ui.revision

import android.content.Context
import com.rennedex.works.drive.R

abstract class RevisionErrorMessages {

    companion object {

        /**
         * Matches the code exactly and case-sensitively, and anything unlisted falls to the
         * generic error string. For example "NOT_FOUND" yields the message about a missing
         * version, while "not_found" or "TIMEOUT" yields the generic one.
         */
        fun getErrorMessage(context: Context, errorCode: String): String {
            return when (errorCode) {
                "LOCKED_FILE" -> context.getString(R.string.drive_finder_label_fail_to_open_locked_file)
                "EXCEED_CAPACITY" -> context.getString(R.string.drive_error_message_exceed_available_capacity)
                "RESOURCE_HAS_VIRUS" -> context.getString(R.string.drive_error_message_virus_detected)
                "NETWORK_ERROR" -> context.getString(R.string.common_error_message_network_error)
                "RESOURCE_ALREADY_EXIST" -> context.getString(R.string.drive_file_detail_folder_error_same_name_file_exists)
                "READ_ONLY_STATE" -> context.getString(R.string.drive_finder_label_fail_to_change_name_revision)
                "WRITE_PERMISSION_NEEDED" -> context.getString(R.string.drive_finder_label_insufficient_permission_revision)
                "PATH_CONFLICT" -> context.getString(R.string.drive_finder_label_the_selected_version_is_located_in_the_duplicate_path)
                "OVER_TOTAL_PATH_LENGTH" -> context.getString(R.string.drive_error_message_the_folder_level_exceeds_the_upper_limit)
                "UNSUPPORTED_MEDIA_TYPE" -> context.getString(R.string.drive_error_message_unsupported_file_format)
                "ACCESS_DENIED" -> context.getString(R.string.drive_finder_label_no_access_revision)
                "NOT_FOUND" -> context.getString(R.string.drive_finder_label_the_selected_version_is_not_exists_revision)
                else -> context.getString(R.string.common_error_message_etc_error) // Default / Unknown / Other
            }
        }
    }
}
