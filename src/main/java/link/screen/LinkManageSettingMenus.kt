/*
 * Renders the link-management settings list: a row for member access permission and a row for
 * expiration date, plus a password row and a private-viewing row that appear only when the state
 * marks the link as public-or-password or as a security link. Each row is a LinkUpdateSetting
 * that, in edit mode, is clickable, sends a log key through onSendNLog and raises a saved boolean
 * flag. That flag both flips the row's arrow icon and makes the matching bottom sheet compose.
 * Each sheet clears its own flag in onDismiss, and edits leave only through the callbacks passed
 * in, so the shown values change only when the caller passes a new state.
 */
package link.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.rennedex.works.drive.R
import com.rennedex.works.drive.common.api.model.request.LinkValidityPeriod
import com.rennedex.works.drive.data.model.LinkPermissionType
import app.util.formatDateTimeMedium
import app.util.parseDriveDate
import app.link.bottomsheet.LinkSettingHasPasswordBottomSheet
import app.link.bottomsheet.LinkSettingPermissionBottomSheet
import app.link.bottomsheet.LinkSettingUseOneBrowserBottomSheet
import app.link.bottomsheet.LinkSettingValidationPeriodBottomSheet
import drive.linksettings.LinkManageState
import drive.linksettings.OutlinedButton
import theme.AppTheme
import theme.swatch16

/**
 * Holds no link data of its own; everything displayed comes from state, and every change is handed
 * to the caller's callbacks.
 */
@Composable
fun LinkManageSettingMenus(
    state: LinkManageState,
    onUpdatePermission: (LinkPermissionType) -> Unit,
    onUpdateValidityPeriod: (LinkValidityPeriod) -> Unit,
    onUnsetPassword: () -> Unit,
    onUpdateUseOneBrowser: (Boolean) -> Unit,
    onNavigateSetPassword: () -> Unit,
    onSendNLog: (String) -> Unit,
) {
    // Each of these four flags stays true from a row click until its sheet's onDismiss runs;
    // rememberSaveable keeps a sheet open across configuration changes.
    val collectPermissionState = rememberSaveable { mutableStateOf(false) }
    val collectExpirAtState = rememberSaveable { mutableStateOf(false) }
    val usePasswordState = rememberSaveable { mutableStateOf(false) }
    val sosPasswordState = rememberSaveable { mutableStateOf(false) }

    // 멤버 접속 설정
    LinkUpdateSetting(
        enabled = state.isEditMode,
        expanded = collectPermissionState.value,
        titleRes = R.string.Member_access_settings,
        settingValue = stringResource(state.linkSettings.permission.title),
        onClick = {
            onSendNLog("member_option")
            collectPermissionState.value = true
        },
    )

    // 만료일 설정
    LinkUpdateSetting(
        enabled = state.isEditMode,
        expanded = collectExpirAtState.value,
        titleRes = R.string.Link_expiration_date,
        settingValue = if (state.isEditMode) {
            // The edit-mode label reflects the chosen period rather than a stored date, so for
            // example DAY30 formats Expire_after_date with the number 30.
            when (state.linkSettings.validityPeriod) {
                LinkValidityPeriod.CURRENT -> {
                    // CURRENT keeps the existing expiry: a non-null expireTime is parsed and shown
                    // as a medium date-time, and a null one falls back to the
                    // Link_expiration_date_current text.
                    state.linkSettings.expireTime?.let {
                        stringResource(R.string.Link_expiration_date_expire, it.parseDriveDate().formatDateTimeMedium())
                    } ?: stringResource(R.string.Link_expiration_date_current)
                }
                LinkValidityPeriod.DAY7 -> stringResource(R.string.Expire_after_date, 7)
                LinkValidityPeriod.DAY30 -> stringResource(R.string.Expire_after_date, 30)
                LinkValidityPeriod.DAY90 -> stringResource(R.string.Expire_after_date, 90)
                LinkValidityPeriod.DAY180 -> stringResource(R.string.Expire_after_date, 180)
                LinkValidityPeriod.NO_EXPIRATION -> stringResource(R.string.No_expiration_date)
            }
        } else {
            // Outside edit mode only the stored expireTime matters, so a null value reads as no
            // expiration whatever validityPeriod holds.
            state.linkSettings.expireTime?.let {
                stringResource(R.string.Link_expiration_date_expire, it.parseDriveDate().formatDateTimeMedium())
            } ?: stringResource(R.string.No_expiration_date)
        },
        onClick = {
            onSendNLog("expire_option")
            collectExpirAtState.value = true
        },
    )

    // 비밀번호 설정
    if (state.isPublicOrPasswordLink) {
        // The trailing lambda fills LinkUpdateSetting's content slot, which places it just after
        // the title.
        LinkUpdateSetting(
            enabled = state.isEditMode,
            expanded = usePasswordState.value,
            titleRes = R.string.Password,
            settingValue = stringResource(
                if (state.linkSettings.hasPassword) R.string.encryption_on else R.string.encryption_off,
            ),
            onClick = {
                onSendNLog("password_option")
                usePasswordState.value = true
            },
        ) {
            // Requires both edit mode and an existing password, so a link without a password
            // offers no reset button here; setting one goes through the sheet instead.
            if (state.isEditMode && state.linkSettings.hasPassword) {
                // 기능 설정 옵션 추가 (비밀번호 재설정하기)
                OutlinedButton(
                    sizeModifier = Modifier
                        .width(42.dp)
                        .defaultMinSize(minHeight = 24.dp),
                    textRes = R.string.Reset_password,
                    textStyle = AppTheme.typography.label,
                    cornerRadius = 40.dp,
                    borderColor = swatch16,
                    onClick = onNavigateSetPassword,
                )
            }
        }
    }

    // 보안 링크일 때 비공개 보기 설정 표시
    if (state.isSecurityLink) {
        // Uses the encryption_on and encryption_off strings for the useOneBrowser flag, the same
        // labels as the password row.
        LinkUpdateSetting(
            enabled = state.isEditMode,
            expanded = sosPasswordState.value,
            titleRes = R.string.Private_viewing,
            settingValue = stringResource(
                if (state.linkSettings.useOneBrowser) R.string.encryption_on else R.string.encryption_off,
            ),
            onClick = {
                onSendNLog("browser_option")
                sosPasswordState.value = true
            },
        )
    }

    // 멤버 접근 설정 - 바텀시트 표시
    if (collectPermissionState.value) {
        // onUpdatePermission here forwards the choice to the caller first and then sends a log key
        // for that permission type; this lambda itself does not clear collectPermissionState.
        LinkSettingPermissionBottomSheet(
            current = state.linkSettings.permission,
            isFolder = state.isFolder,
            onDismiss = {
                collectPermissionState.value = false
            },
            onUpdatePermission = {
                onUpdatePermission(it)

                when (it) {
                    // Every permission type sends its own key, for example UPLOAD_DOWNLOAD sends
                    // member_updownload.
                    LinkPermissionType.PREVIEW -> {
                        onSendNLog("member_preview")
                    }

                    LinkPermissionType.DOWNLOAD -> {
                        onSendNLog("member_download")
                    }

                    LinkPermissionType.UPLOAD -> {
                        onSendNLog("member_upload")
                    }

                    LinkPermissionType.UPLOAD_DOWNLOAD -> {
                        onSendNLog("member_updownload")
                    }

                    LinkPermissionType.EDIT -> {
                        onSendNLog("member_edit")
                    }
                }
            },
        )
    }

    // 만료일 설정 - 바텀시트 표시
    if (collectExpirAtState.value) {
        // This sheet and the next two receive the whole state plus the caller's callbacks
        // unchanged; only onDismiss is wrapped, to clear the flag that opened it.
        LinkSettingValidationPeriodBottomSheet(
            state = state,
            onDismiss = {
                collectExpirAtState.value = false
            },
            onUpdateValidityPeriod = onUpdateValidityPeriod,
        )
    }

    // 비밀번호 설정 - 바텀시트 표시
    if (usePasswordState.value) {
        // Takes both onUnsetPassword and onNavigateSetPassword, so removing and setting a password
        // start from the same sheet.
        LinkSettingHasPasswordBottomSheet(
            state = state,
            onDismiss = {
                usePasswordState.value = false
            },
            onUnsetPassword = onUnsetPassword,
            onNavigateSetPassword = onNavigateSetPassword,
        )
    }

    // 비공개 보기 설정 - 바텀시트 표시
    if (sosPasswordState.value) {
        LinkSettingUseOneBrowserBottomSheet(
            state = state,
            onDismiss = {
                sosPasswordState.value = false
            },
            onUpdateUseOneBrowser = onUpdateUseOneBrowser,
        )
    }
}

// setting row: title with optional content on the left, current value and expand indicator on the right
@Composable
fun LinkUpdateSetting(
    enabled: Boolean,
    expanded: Boolean,
    titleRes: Int,
    settingValue: String,
    onClick: () -> Unit = {},
    content: @Composable () -> Unit = {},
) {
    // The clickable modifier follows enabled, so outside edit mode taps do nothing.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp)
            .clickable(
                enabled = enabled,
                onClick = {
                    onClick()
                },
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        // Weight 1f lets the title side take the remaining width, pushing the value and icon to
        // the right edge.
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(titleRes),
                style = AppTheme.typography.body,
            )
            Spacer(
                Modifier.padding(start = 5.dp),
            )

            // Defaults to an empty lambda, so rows without extra content show only the title.
            content()
        }
        // The 20.dp end padding keeps a minimum gap between the title side and the value side.
        Spacer(
            Modifier
                .padding(end = 20.dp),
        )
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = settingValue,
                style = AppTheme.typography.body,
            )

            // The arrow appears only when the row is clickable; expanded picks the up icon while
            // its sheet flag is true and the down icon otherwise.
            if (enabled) {
                Spacer(
                    Modifier
                        .padding(start = 5.dp),
                )
                // contentDescription is an empty string, so no spoken label is given for the
                // arrow.
                Icon(
                    painter = painterResource(id = if (expanded) R.drawable.ic_setting_outline_up else R.drawable.ic_setting_outline_down),
                    contentDescription = "",
                )
            }
        }
    }
}
