/*
 * Turns a TransferErrorCode into user-facing text from string resources, with all logic in the
 * companion object so the class acts only as a namespace. errorMessage picks one resource per code
 * and, for a few codes, refines the choice with the extra arguments: the transfer type for
 * NOT_FOUND, the drive type and solreza flags for EXCEED_CAPACITY, and the item name for
 * INVALID_RESOURCE_NAME. Two codes also format a value derived from the code's description into
 * the text. isVirus and isNameConflict group the same codes that share a message in errorMessage,
 * which lets callers branch on the category without comparing strings.
 */
package com.rennedex.works.drive.ui.transfer

import android.content.Context
import app.common.ErrorMessages
import app.common.TransferUtils
import com.rennedex.works.drive.R
import com.rennedex.works.drive.common.transfer.TransferErrorCode
import com.rennedex.works.drive.common.transfer.TransferType
import com.rennedex.works.drive.data.model.DriveType

/**
 * Declared abstract, so it cannot be instantiated directly; callers use only the companion's
 * functions.
 */
abstract class TransferErrorMessages {
    companion object {
        /**
         * TransferErrorCode에 대응되는 error message 반환
         */
        fun errorMessage(
            context: Context,
            errorCode: TransferErrorCode,
            name: String? = null,
            driveType: DriveType = DriveType.MY_DRIVE,
            transferType: TransferType = TransferType.UPLOAD,
            solrezaDriveType: String? = null,
            isSolrezaDriveExternalDomain: Boolean = false,
        ): String {

            // Every branch returns a resolved string. The defaults mean that a call with only
            // context and code gets the UPLOAD and MY_DRIVE wording, so NOT_FOUND alone yields the
            // deleted-destination text.
            return when (errorCode) {
                // NONE gets the same incomplete-file text as FILE_INCOMPLETE.
                TransferErrorCode.NONE -> context.getString(R.string.transfer_error_message_file_incomplete)
                TransferErrorCode.NETWORK_ERROR -> context.getString(R.string.transfer_error_message_network_error)
                TransferErrorCode.FILE_NOT_FOUND -> context.getString(R.string.transfer_error_message_file_not_found)
                TransferErrorCode.UNAUTHORIZED -> context.getString(R.string.transfer_error_message_unauthorized)
                // For NOT_FOUND, only UPLOAD points at the destination; every other transfer type
                // gets the file-not-found text.
                TransferErrorCode.NOT_FOUND -> when (transferType) {
                    TransferType.UPLOAD -> context.getString(R.string.transfer_error_message_not_found_or_deleted_destination)
                    else -> context.getString(R.string.transfer_error_message_file_not_found)
                }

                TransferErrorCode.UNSUPPORTED_MEDIA_TYPE -> context.getString(R.string.transfer_error_message_unsupported_media_type)
                TransferErrorCode.MALWARE_TYPE, TransferErrorCode.RESOURCE_HAS_VIRUS -> context.getString(R.string.transfer_error_message_malware_type)
                TransferErrorCode.FILE_INCOMPLETE -> context.getString(R.string.transfer_error_message_file_incomplete)
                // The size in the message comes from TransferUtils.getQuotaGb applied to the
                // code's description, so the limit shown depends on that description string.
                TransferErrorCode.OVER_MAX_FILE_SIZE -> context.getString(
                    R.string.transfer_error_message_over_max_file_size, TransferUtils.getQuotaGb(errorCode.description)
                )

                TransferErrorCode.EXCEED_CAPACITY -> {
                    when (driveType) {
                        // Shared folders always get the folder-capacity text, whatever the solreza
                        // arguments are.
                        DriveType.SHARED_FOLDER -> context.getString(R.string.transfer_error_message_shareddrive_exceed_folder_capacity)
                        DriveType.SOLREZA_DRIVE -> {
                            // The external-capacity text needs both an "EXT_GROUP" solreza drive
                            // and an external domain. If either is missing, the generic capacity
                            // text is shown.
                            if (solrezaDriveType == "EXT_GROUP" && isSolrezaDriveExternalDomain) {
                                context.getString(R.string.transfer_error_message_collabodrive_exceed_ext_capacity)
                            } else {
                                context.getString(R.string.transfer_error_message_exceed_capacity)
                            }
                        }

                        else -> context.getString(R.string.transfer_error_message_exceed_capacity)
                    }
                }

                TransferErrorCode.OVER_FILE_NAME_LENGTH, TransferErrorCode.OVER_TOTAL_PATH_LENGTH -> context.getString(
                    R.string.transfer_error_message_over_path_length_message
                )

                TransferErrorCode.INVALID_RESOURCE_NAME -> {
                    // firstOrNull treats a null or empty name as not starting with a dot. A name
                    // such as ".env" gets the dot-specific message; null or empty gets the generic
                    // invalid-name text.
                    val startWithDot = name?.firstOrNull() == '.'
                    if (startWithDot) {
                        context.getString(R.string.transfer_error_message_file_or_folder_start_with_dot)
                    } else {
                        context.getString(R.string.transfer_error_message_invalid_resource_name)
                    }
                }

                TransferErrorCode.ACCESS_DENIED -> context.getString(R.string.transfer_error_message_access_denied)

                // A read-only state and a missing write permission are shown with the same text as
                // FORBIDDEN.
                TransferErrorCode.FORBIDDEN, TransferErrorCode.READ_ONLY_STATE, TransferErrorCode.WRITE_PERMISSION_NEEDED -> context.getString(
                    R.string.transfer_error_message_forbidden
                )

                TransferErrorCode.RESOURCE_ALREADY_EXIST -> context.getString(R.string.transfer_error_message_duplicate_name)
                TransferErrorCode.DUPLICATE_NAME -> context.getString(R.string.transfer_error_message_duplicate_name)
                TransferErrorCode.PATH_CONFLICT -> context.getString(R.string.transfer_error_message_path_conflict)
                TransferErrorCode.LOCKED_FILE -> context.getString(R.string.transfer_error_message_locked_file)
                TransferErrorCode.SECURITY -> context.getString(R.string.transfer_error_message_somethings_wrong)
                // The detail inserted into the message is obtained by passing the code's
                // description to ErrorMessages.getErrorMessage.
                TransferErrorCode.IP_ADDRESS_RESTRICTED -> context.getString(
                    R.string.transfer_error_message_ip_address_restricted,
                    ErrorMessages.getErrorMessage(errorCode.description),
                )

                TransferErrorCode.DEVICE_EXCEED_CAPACITY -> context.getString(R.string.transfer_error_message_device_exceed_capacity)
                // UNKNOWN and every code not listed above produce the same unknown-error text.
                TransferErrorCode.UNKNOWN -> context.getString(R.string.transfer_error_message_unknown)
                else -> context.getString(R.string.transfer_error_message_unknown)
            }
        }

        /**
         * The upload was refused because the file carries a virus or malware.
         */
        fun isVirus(errorCode: TransferErrorCode): Boolean =
            errorCode == TransferErrorCode.RESOURCE_HAS_VIRUS || errorCode == TransferErrorCode.MALWARE_TYPE

        /**
         * conflict 발생한 경우
         */
        fun isNameConflict(errorCode: TransferErrorCode): Boolean =
            when (errorCode) {
                // Only these two codes count as name conflicts; PATH_CONFLICT has its own message
                // but returns false here.
                TransferErrorCode.RESOURCE_ALREADY_EXIST,
                TransferErrorCode.DUPLICATE_NAME,
                -> true

                else -> false
            }
    }
}
