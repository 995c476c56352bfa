/*
 * Copies a successfully fetched ResourceUser profile into a DataStore MutablePreferences, writing
 * in place and returning nothing. Top-level identity fields are always written, with missing
 * values turned into empty strings, -1, false or an empty set. The drive, domainSetting and
 * serviceFunction groups are each written only when that group is present. When a group is null,
 * its keys are neither written nor removed, so whatever the preferences already held for them
 * stays. Service-function settings come from two lists, the enabled function codes and the coded
 * function values, through membership tests and prefix matching.
 */
package app.userdata

import androidx.datastore.preferences.core.MutablePreferences
import app.userdata.UserDataKeys.ACCESSIBLE_RESOURCE_LOCATIONS
import app.userdata.UserDataKeys.COMPANY
import app.userdata.UserDataKeys.DEPARTMENT
import app.userdata.UserDataKeys.DOMAIN_ID
import app.userdata.UserDataKeys.EMAIL
import app.userdata.UserDataKeys.USE_EXTERNAL_BROWSER as EXTERNAL_BROWSER
import app.userdata.UserDataKeys.EXTERNAL_BROWSER_WHITE_LIST
import app.userdata.UserDataKeys.I18N_NAME
import app.userdata.UserDataKeys.IS_DOMAIN_ADMINISTRATOR
import app.userdata.UserDataKeys.IS_DRIVE_ADMINISTRATOR
import app.userdata.UserDataKeys.IS_MULTI_DOMAIN
import app.userdata.UserDataKeys.IS_READ_ONLY
import app.userdata.UserDataKeys.LOCALE
import app.userdata.UserDataKeys.MAX_LINK_VALIDITY_PERIOD
import app.userdata.UserDataKeys.MDM_TYPE
import app.userdata.UserDataKeys.PASSCODE_LOCK_TYPE as PASSCODE
import app.userdata.UserDataKeys.PASSCODE_FORCED
import app.userdata.UserDataKeys.PROFILE_IMAGE
import app.userdata.UserDataKeys.RESOURCE_LOCATION
import app.userdata.UserDataKeys.RESTRICTED_EXTENSIONS
import app.userdata.UserDataKeys.REVISION_KEEP_PERIOD
import app.userdata.UserDataKeys.RESTRICT_SCREEN_CAPTURE_TYPE as SCREEN_CAPTURE
import app.userdata.UserDataKeys.SEND_COMMENT_NOTIFICATION
import app.userdata.UserDataKeys.SEND_FILE_LOCK_NOTIFICATION
import app.userdata.UserDataKeys.SEND_FOLDER_SHARE_NOTIFICATION
import app.userdata.UserDataKeys.SEND_MENTION_NOTIFICATION
import app.userdata.UserDataKeys.SHARE_DRIVE_CREATE_PERMISSION
import app.userdata.UserDataKeys.USE_SHARE_OFFICE_LINK as SHARE_DRIVE_USE_OFFICE_LINK
import app.userdata.UserDataKeys.USE_SHARE_PASSWORD_LINK as SHARE_DRIVE_USE_PASSWORD_LINK
import app.userdata.UserDataKeys.USE_SHARE_PUBLIC_LINK as SHARE_DRIVE_USE_PUBLIC_LINK
import app.userdata.UserDataKeys.USE_SHARE_SECURITY_LINK as SHARE_DRIVE_USE_SECURITY_LINK
import app.userdata.UserDataKeys.USE_SOLREZA_OFFICE_LINK as SOLREZA_USE_OFFICE_LINK
import app.userdata.UserDataKeys.USE_SOLREZA_PASSWORD_LINK as SOLREZA_USE_PASSWORD_LINK
import app.userdata.UserDataKeys.USE_SOLREZA_PUBLIC_LINK as SOLREZA_USE_PUBLIC_LINK
import app.userdata.UserDataKeys.USE_SOLREZA_SECURITY_LINK as SOLREZA_USE_SECURITY_LINK
import app.userdata.UserDataKeys.STORAGE
import app.userdata.UserDataKeys.TENANT_ID
import app.userdata.UserDataKeys.USE_TEXT_COPY as TEXT_COPY
import app.userdata.UserDataKeys.TIME_ZONE as TIMEZONE
import app.userdata.UserDataKeys.TRASH_EMPTY_CYCLE
import app.userdata.UserDataKeys.ID as USER_ID
import app.userdata.UserDataKeys.NAME as USER_NAME
import app.userdata.UserDataKeys.USE_ACCESS_POLICY
import app.userdata.UserDataKeys.USE_CAD_VIEWER
import app.userdata.UserDataKeys.USE_DOC_EDITOR
import app.userdata.UserDataKeys.USE_DRIVE
import app.userdata.UserDataKeys.USE_EXTERNAL_GROUP_FILE_TRANSFER
import app.userdata.UserDataKeys.USE_FILE_COMMENT
import app.userdata.UserDataKeys.USE_MESSAGE
import app.userdata.UserDataKeys.USE_DOWNLOAD as USE_MOBILE_DOWNLOAD
import app.userdata.UserDataKeys.USE_UPLOAD as USE_MOBILE_UPLOAD
import app.userdata.UserDataKeys.USE_OCR
import app.userdata.UserDataKeys.USE_OFFICE_LINK
import app.userdata.UserDataKeys.USE_PASSWORD_LINK
import app.userdata.UserDataKeys.USE_PRIVATE_FOLDER
import app.userdata.UserDataKeys.USE_PUBLIC_LINK
import app.userdata.UserDataKeys.USE_REVISION
import app.userdata.UserDataKeys.USE_SECURITY_LINK
import app.userdata.UserDataKeys.USE_VIDEO_ENCODING
import app.userdata.UserDataKeys.USE_WATERMARK as WATERMARK
import app.drive.net.Result
import com.rennedex.works.drive.common.api.model.ResourceUser
import com.rennedex.works.drive.domain.FunctionCodes

/**
 * Wraps a result that has already succeeded, so there is no error path here, and each invoke call
 * writes the same values again.
 */
class RequestUserDataFunction(private val getUserDataResult: Result.Success<ResourceUser>) {
    operator fun invoke(dataStoreValues: MutablePreferences) {
        // A missing string is stored as an empty string rather than removing the key, so a later
        // read cannot tell an absent value from a blank one.
        dataStoreValues[USER_ID] = getUserDataResult.result.userId.orEmpty()
        dataStoreValues[USER_NAME] = getUserDataResult.result.userName.orEmpty()
        // When userDetail is null, the safe call yields null and orEmpty turns it into an empty
        // string, so the four detail keys are still written.
        dataStoreValues[I18N_NAME] = getUserDataResult.result.userDetail?.i18nName.orEmpty()
        dataStoreValues[EMAIL] = getUserDataResult.result.userEmail.orEmpty()
        dataStoreValues[LOCALE] = getUserDataResult.result.locale.orEmpty()
        dataStoreValues[TIMEZONE] = getUserDataResult.result.timeZone.orEmpty()
        dataStoreValues[PROFILE_IMAGE] = getUserDataResult.result.userDetail?.profileImage.orEmpty()
        dataStoreValues[COMPANY] = getUserDataResult.result.userDetail?.company.orEmpty()
        dataStoreValues[DEPARTMENT] = getUserDataResult.result.userDetail?.department.orEmpty()
        // A missing numeric ID is stored as -1; for example, a null tenantId stores -1, not 0.
        dataStoreValues[TENANT_ID] = getUserDataResult.result.tenantId ?: -1
        dataStoreValues[DOMAIN_ID] = getUserDataResult.result.domainId ?: -1
        dataStoreValues[RESOURCE_LOCATION] = getUserDataResult.result.resourceLocation ?: -1
        // Elements are stored through toString because the key holds a string set, so duplicates
        // collapse and order is lost; elements 3, 3 and 7 store {"3", "7"}, and a null list stores
        // an empty set.
        dataStoreValues[ACCESSIBLE_RESOURCE_LOCATIONS] = getUserDataResult.result.accessibleResourceLocations?.map { it.toString() }?.toSet() ?: emptySet()

        // If drive is null, none of the eight drive keys below is touched and earlier stored
        // values survive.
        getUserDataResult.result.drive?.let {
            dataStoreValues[STORAGE] = it.storage.orEmpty()
            dataStoreValues[IS_READ_ONLY] = it.isReadOnly ?: false
            dataStoreValues[USE_REVISION] = it.useRevision ?: false
            dataStoreValues[SEND_FOLDER_SHARE_NOTIFICATION] = it.sendFolderShareNotification ?: false
            dataStoreValues[SEND_FILE_LOCK_NOTIFICATION] = it.sendFileLockNotification ?: false
            dataStoreValues[SEND_COMMENT_NOTIFICATION] = it.sendCommentNotification ?: false
            dataStoreValues[SEND_MENTION_NOTIFICATION] = it.sendMentionNotification ?: false
            dataStoreValues[IS_DRIVE_ADMINISTRATOR] = it.isDriveAdministrator ?: false
        }
        // These two flags sit outside the drive block, so they are written even when drive is
        // null.
        dataStoreValues[IS_DOMAIN_ADMINISTRATOR] = getUserDataResult.result.isDomainAdministrator ?: false
        dataStoreValues[IS_MULTI_DOMAIN] = getUserDataResult.result.isMultiDomain ?: false

        // Inside the inner let blocks, it is rebound to each link object; once each block closes,
        // it refers to domainSetting again.
        getUserDataResult.result.domainSetting?.let {
            // Each of the three link groups writes its four flags only when that group is present;
            // a null group leaves its keys as they were.
            it.driveLink?.let {
                dataStoreValues[USE_OFFICE_LINK] = it.useOfficeLink ?: false
                dataStoreValues[USE_SECURITY_LINK] = it.useSecurityLink ?: false
                dataStoreValues[USE_PUBLIC_LINK] = it.usePublicLink ?: false
                dataStoreValues[USE_PASSWORD_LINK] = it.usePasswordLink ?: false
            }
            it.solrezaDriveLink?.let {
                dataStoreValues[SOLREZA_USE_OFFICE_LINK] = it.useOfficeLink ?: false
                dataStoreValues[SOLREZA_USE_SECURITY_LINK] = it.useSecurityLink ?: false
                dataStoreValues[SOLREZA_USE_PUBLIC_LINK] = it.usePublicLink ?: false
                dataStoreValues[SOLREZA_USE_PASSWORD_LINK] = it.usePasswordLink ?: false
            }
            it.syvaToLink?.let {
                dataStoreValues[SHARE_DRIVE_USE_OFFICE_LINK] = it.useOfficeLink ?: false
                dataStoreValues[SHARE_DRIVE_USE_SECURITY_LINK] = it.useSecurityLink ?: false
                dataStoreValues[SHARE_DRIVE_USE_PUBLIC_LINK] = it.usePublicLink ?: false
                dataStoreValues[SHARE_DRIVE_USE_PASSWORD_LINK] = it.usePasswordLink ?: false
            }
            // This limit and the two periods below store -1 when the value is absent.
            dataStoreValues[MAX_LINK_VALIDITY_PERIOD] = it.maxLinkValidityPeriod ?: -1
            // toSet drops duplicate extensions, and a null list stores an empty set.
            dataStoreValues[RESTRICTED_EXTENSIONS] = it.restrictedExtensions?.toSet() ?: emptySet()
            dataStoreValues[REVISION_KEEP_PERIOD] = it.revisionKeepPeriod ?: -1
            dataStoreValues[TRASH_EMPTY_CYCLE] = it.trashEmptyCycle ?: -1

            dataStoreValues[USE_DRIVE] = it.useDrive ?: false
            dataStoreValues[USE_MESSAGE] = it.useMessage ?: false
            dataStoreValues[USE_DOC_EDITOR] = it.useDocEditor ?: false
            dataStoreValues[USE_OCR] = it.useOcr ?: false
            dataStoreValues[USE_VIDEO_ENCODING] = it.useVideoEncoding ?: false
            dataStoreValues[USE_CAD_VIEWER] = it.useCadViewer ?: false
            // Stored as a string, with null becoming an empty string, unlike the boolean flags
            // around it.
            dataStoreValues[SHARE_DRIVE_CREATE_PERMISSION] = it.syvaToCreatePermission.orEmpty()
            dataStoreValues[USE_FILE_COMMENT] = it.useFileComment ?: false
        }

        // Function values are stored as "<code>_<value>".
        getUserDataResult.result.serviceFunction?.let {
            dataStoreValues[USE_PRIVATE_FOLDER] = it.usePrivateFolder ?: false
            // Mobile download and upload default to true when the value is absent; every other
            // flag in this function defaults to false.
            dataStoreValues[USE_MOBILE_DOWNLOAD] = it.useMobileDownload ?: true
            dataStoreValues[USE_MOBILE_UPLOAD] = it.useMobileUpload ?: true
            dataStoreValues[USE_EXTERNAL_GROUP_FILE_TRANSFER] = it.useExternalGroupFileTransfer ?: false
            // The MDM type is looked up only when the MDM code is among the enabled codes. The
            // first function value starting with that code then has its "<code>_" prefix removed,
            // so "<code>_X" stores "X". If the code is off or no value matches, an empty string is
            // stored.
            dataStoreValues[MDM_TYPE] = it.onFunctionCodes?.firstOrNull { onFunctionCode ->
                onFunctionCode == FunctionCodes.MOBILE_DEVICE_MANAGEMENT.code
            }?.let { mdmCode ->
                it.functionValues?.firstOrNull { functionValue ->
                    functionValue.startsWith(mdmCode)
                }?.removePrefix(mdmCode + "_")
            }.orEmpty()
            // True only when the passcode code is enabled; a null code list gives false.
            dataStoreValues[PASSCODE_FORCED] = it.onFunctionCodes?.contains(FunctionCodes.PASSCODE.code) ?: false
            // Unlike the MDM type, this value is looked up whether or not the passcode code is
            // enabled, and it is stored with its "<code>_" prefix still attached.
            dataStoreValues[PASSCODE] = it.functionValues?.firstOrNull { functionValue ->
                functionValue.startsWith(FunctionCodes.PASSCODE.code)
            }.orEmpty()
            // Text copy, external browser and watermark are plain membership tests on the enabled
            // codes.
            dataStoreValues[TEXT_COPY] = it.onFunctionCodes?.contains(FunctionCodes.TEXT_COPY.code) ?: false
            dataStoreValues[EXTERNAL_BROWSER] = it.onFunctionCodes?.contains(FunctionCodes.EXTERNAL_BROWSER.code) ?: false
            // The whitelist is read without checking that external browser is enabled. Only the
            // "<code>_" prefix is removed, so a value that is just the code with no underscore is
            // stored unchanged.
            dataStoreValues[EXTERNAL_BROWSER_WHITE_LIST] = it.functionValues?.firstOrNull { functionValue ->
                functionValue.startsWith(FunctionCodes.EXTERNAL_BROWSER.code)
            }?.removePrefix(FunctionCodes.EXTERNAL_BROWSER.code + "_").orEmpty()
            // Uses the same gated lookup as the MDM type: the result is empty unless the
            // screen-capture code is enabled and a matching value exists.
            dataStoreValues[SCREEN_CAPTURE] = it.onFunctionCodes?.firstOrNull { onFunctionCode ->
                onFunctionCode == FunctionCodes.SCREEN_CAPTURE.code
            }?.let { captureCode ->
                it.functionValues?.firstOrNull { functionValue ->
                    functionValue.startsWith(captureCode)
                }?.removePrefix(captureCode + "_")
            }.orEmpty()
            dataStoreValues[WATERMARK] = it.onFunctionCodes?.contains(FunctionCodes.WATERMARK.code) ?: false

            // Like the whitelist, this lookup is not gated on the enabled codes.
            val useAccessPolicy = it.functionValues?.firstOrNull { functionValue ->
                functionValue.startsWith(FunctionCodes.USE_ACCESS_POLICY.code)
            }?.removePrefix(FunctionCodes.USE_ACCESS_POLICY.code + "_").orEmpty()
            // Only an exact "Y" enables the policy. For example, "<code>_Y" gives true, while
            // "<code>_y", "<code>_N" or no matching value gives false.
            dataStoreValues[USE_ACCESS_POLICY] = useAccessPolicy == "Y"
        }
    }
}
