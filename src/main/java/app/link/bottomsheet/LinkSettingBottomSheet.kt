/*
 * Builds the modal bottom sheets that edit a link's permission, one-browser restriction, validity
 * period and password setting. Each sheet is drawn through LinkSettingBottomSheet, which wraps a
 * common bottom sheet with a title and hands its content a close callback that animates the sheet
 * out before calling onDismiss. Inside, each sheet lists LinkOptionItem rows in a selectable
 * group; the resource-id overload resolves strings and delegates to the String overload, which
 * draws the row. The one-browser, validity and password sheets keep the chosen option in a
 * saveable int state seeded once from LinkManageState, so most rows call their update callback
 * only when the choice actually changes.
 */
package app.link.bottomsheet

import com.rennedex.works.drive.R
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.bottomsheet.CommonBottomSheet as drawBottomSheet
import app.bottomsheet.CommonBottomSheetTitle as drawTitle
import androidx.compose.foundation.selection.selectableGroup as optionGroup
import com.rennedex.works.drive.common.api.model.request.LinkValidityPeriod
import com.rennedex.works.drive.data.model.LinkPermissionType
import drive.linksettings.LinkManageState
import kotlinx.coroutines.launch
import theme.AppColors
import theme.AppTheme

@Composable
fun LinkSettingPermissionBottomSheet(
    current: LinkPermissionType,
    isFolder: Boolean,
    onDismiss: () -> Unit,
    onUpdatePermission: (LinkPermissionType) -> Unit,
) {
    // This sheet does not use the close callback: a tap reports the permission, even one equal to
    // current, and then calls onDismiss directly without the hide animation.
    LinkSettingBottomSheet(
        title = R.string.setting_link_permission,
        onDismiss = onDismiss,
    ) {
        Column(
            modifier = Modifier.optionGroup(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Entries flagged isFolderOnlyType are kept only when isFolder is true; the rest are
            // shown in enum declaration order.
            LinkPermissionType
                .entries
                .filter { isFolder || !it.isFolderOnlyType }
                .forEach { permission ->
                    LinkOptionItem(
                        selected = current == permission,
                        title = permission.title,
                        subtitle = permission.description,
                        onClick = {
                            onUpdatePermission(permission)
                            onDismiss()
                        },
                    )
                }
        }
    }
}

@Composable
fun LinkSettingUseOneBrowserBottomSheet(
    state: LinkManageState,
    onDismiss: () -> Unit,
    onUpdateUseOneBrowser: (Boolean) -> Unit,
) {
    // Holds 1 for use and 0 for not used, read from useOneBrowser only on first composition;
    // rememberSaveable keeps it across recreation and does not reseed it when state changes later.
    val selected = rememberSaveable { createUseOneBrowserState(state) }

    LinkSettingBottomSheet(
        title = R.string.setting_one_browsing,
        onDismiss = onDismiss,
    ) { closeBottomSheet ->
        Column(
            modifier = Modifier.optionGroup(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            LinkOptionItem(
                selected = selected.intValue == 0,
                title = R.string.common_unused,
                onClick = {
                    if (selected.intValue != 0) {
                        // The local selection is updated before the callback, so the checkmark
                        // moves while the sheet animates away; tapping the already selected row
                        // only closes the sheet.
                        selected.intValue = 0
                        onUpdateUseOneBrowser(false)
                    }
                    closeBottomSheet()
                },
            )

            LinkOptionItem(
                selected = selected.intValue == 1,
                title = R.string.common_use,
                onClick = {
                    if (selected.intValue != 1) {
                        selected.intValue = 1
                        onUpdateUseOneBrowser(true)
                    }
                    closeBottomSheet()
                }
            )
        }
    }
}

@Composable
fun LinkSettingValidationPeriodBottomSheet(
    state: LinkManageState,
    onDismiss: () -> Unit,
    onUpdateValidityPeriod: (LinkValidityPeriod) -> Unit,
) {
    // Holds the ordinal of the current LinkValidityPeriod, so rows below are matched by comparing
    // ordinals.
    val selected = rememberSaveable { createValidityPeriodState(state) }

    LinkSettingBottomSheet(
        title = R.string.setting_link_period,
        onDismiss = onDismiss,
    ) { closeBottomSheet ->
        Column(
            modifier = Modifier.optionGroup(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // CURRENT is offered only when the link already has an expireTime; the list is
            // remembered once and stays fixed even if expireTime changes while the sheet is shown.
            val validityPeriods = rememberSaveable {
                if (state.linkSettings.expireTime != null) {
                    LinkValidityPeriod.entries
                } else {
                    LinkValidityPeriod.entries.filter { it != LinkValidityPeriod.CURRENT }
                }
            }

            validityPeriods
                .forEach { validityPeriod ->
                    val title = when (validityPeriod) {
                        // The when covers every entry without an else branch, so adding a
                        // LinkValidityPeriod entry requires a new title here; the day rows share
                        // one format string filled with 7, 30, 90 or 180.
                        LinkValidityPeriod.NO_EXPIRATION -> stringResource(R.string.setting_link_period_no_limit)
                        LinkValidityPeriod.CURRENT -> stringResource(R.string.common_current_policy)
                        LinkValidityPeriod.DAY7 -> stringResource(R.string.setting_link_period_recommendation, 7)
                        LinkValidityPeriod.DAY30 -> stringResource(R.string.setting_link_period_recommendation, 30)
                        LinkValidityPeriod.DAY90 -> stringResource(R.string.setting_link_period_recommendation, 90)
                        LinkValidityPeriod.DAY180 -> stringResource(R.string.setting_link_period_recommendation, 180)
                    }

                    // A maxLinkValidityPeriod equal to NO_EXPIRATION.days means no cap and enables
                    // every row; otherwise a row is enabled only if its days fit under the cap and
                    // it is not NO_EXPIRATION. With a cap of 30, a row of 90 days is disabled.
                    LinkOptionItem(
                        selected = selected.intValue == validityPeriod.ordinal,
                        title = title,
                        enabled = state.maxLinkValidityPeriod == LinkValidityPeriod.NO_EXPIRATION.days ||
                            (validityPeriod.days <= state.maxLinkValidityPeriod && validityPeriod.days != LinkValidityPeriod.NO_EXPIRATION.days),
                        onClick = {
                            if (selected.intValue != validityPeriod.ordinal) {
                                selected.intValue = validityPeriod.ordinal
                                onUpdateValidityPeriod(validityPeriod)
                            }
                            closeBottomSheet()
                        },
                    )
                }
        }
    }
}

/**
 * Resolves the title and optional subtitle resource ids to text; a null subtitle stays null, so
 * the delegated row keeps its single-line height.
 */
@Composable
fun LinkOptionItem(
    selected: Boolean,
    title: Int,
    enabled: Boolean = true,
    subtitle: Int? = null,
    onClick: () -> Unit,
) {
    val subtitleText = subtitle?.let { stringResource(id = it) }
    LinkOptionItem(
        selected = selected,
        title = stringResource(id = title),
        enabled = enabled,
        subtitle = subtitleText,
        onClick = onClick,
    )
}

@Composable
fun LinkOptionItem(
    selected: Boolean,
    title: String,
    enabled: Boolean,
    subtitle: String? = null,
    onClick: () -> Unit,
) {
    // A row with a subtitle gets a 69dp minimum height, otherwise 48dp, both before horizontal
    // padding.
    val minHeight = if (subtitle != null) 69.dp else 48.dp
    // Disabled rows still render but the clickable modifier ignores taps on them.
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = minHeight)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = AppTheme.dimens.horizontalPadding)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A selected row uses swatch3 whether or not it is enabled; an unselected row uses
            // onSurface, faded to 0.4 alpha when disabled.
            val color = if (selected) {
                AppColors.swatch3
            } else {
                androidx.compose.material3.MaterialTheme.colorScheme.onSurface.copy(alpha = if (enabled) 1f else 0.4f)
            }
            Text(text = title, color = color, style = AppTheme.typography.body)
            if (selected) {
                Icon(
                    painterResource(id = R.drawable.ic_checked),
                    contentDescription = "",
                    tint = AppColors.swatch3,
                )
            }
        }
        if (subtitle != null) {
            // Spacer with only top padding adds a 10dp gap between the title row and the subtitle.
            Spacer(Modifier.padding(top = 10.dp))
            Text(
                text = subtitle,
                color = AppColors.swatch11,
                style = AppTheme.typography.caption,
            )
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LinkSettingBottomSheet(
    title: Int,
    onDismiss: () -> Unit,
    content: @Composable (closeBottomSheet: () -> Unit) -> Unit,
) {
    // skipPartiallyExpanded makes the sheet open fully expanded, so hide goes straight to hidden
    // with no half-open stop.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )
    val coroutineScope = rememberCoroutineScope()
    drawBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        header = {
            drawTitle(stringResource(title))
        }
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Hides the sheet first and dismisses only once it is no longer visible
            content {
                // invokeOnCompletion also runs if the hide coroutine is cancelled, for example
                // when the scope leaves composition; the isVisible check then stops onDismiss from
                // firing while the sheet is still shown.
                coroutineScope.launch { sheetState.hide() }.invokeOnCompletion {
                    if (!sheetState.isVisible) {
                        onDismiss()
                    }
                }
            }
            // Adds 20dp of space below the options inside the sheet body.
            Spacer(Modifier.padding(bottom = 20.dp))
        }
    }
}

@Composable
fun LinkSettingHasPasswordBottomSheet(
    state: LinkManageState,
    onDismiss: () -> Unit,
    onUnsetPassword: () -> Unit,
    onNavigateSetPassword: () -> Unit,
) {
    // Holds 1 when the link has a password and 0 when it does not, seeded once from
    // linkSettings.hasPassword.
    val selected = rememberSaveable { createHasPasswordState(state) }

    LinkSettingBottomSheet(
        title = R.string.setting_link_password,
        onDismiss = onDismiss,
    ) { closeBottomSheet ->
        Column(
            modifier = Modifier.optionGroup(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            LinkOptionItem(
                selected = selected.intValue == 0,
                title = R.string.common_unused,
                onClick = {
                    if (selected.intValue != 0) {
                        selected.intValue = 0
                        // onUnsetPassword is called only on a change from 1 to 0, after the local
                        // selection already shows not used.
                        onUnsetPassword()
                    }
                    closeBottomSheet()
                },
            )

            // This row never changes the local selection; it closes the sheet and calls
            // onNavigateSetPassword only if linkSettings.hasPassword is false, so with a password
            // already set a tap just closes.
            LinkOptionItem(
                selected = selected.intValue == 1,
                title = R.string.common_use,
                onClick = {
                    closeBottomSheet()

                    if (!state.linkSettings.hasPassword) {
                        onNavigateSetPassword()
                    }
                }
            )
        }
    }
}

/**
 * run only evaluates the block; the returned MutableIntState is what rememberSaveable stores, so
 * the value must stay 0 or 1 to match the row checks.
 */
private fun createUseOneBrowserState(state: LinkManageState) = run {
    mutableIntStateOf(
        if (state.linkSettings.useOneBrowser) 1 else 0,
    )
}

private fun createValidityPeriodState(state: LinkManageState) = run {
    // Stores the enum ordinal rather than the entry, so reordering LinkValidityPeriod entries
    // changes which row a saved value selects.
    mutableIntStateOf(state.linkSettings.validityPeriod.ordinal)
}

private fun createHasPasswordState(state: LinkManageState) = run {
    // Mirrors createUseOneBrowserState: a true hasPassword maps to 1 and false to 0, matching the
    // use and not used rows.
    mutableIntStateOf(
        if (state.linkSettings.hasPassword) 1 else 0,
    )
}
