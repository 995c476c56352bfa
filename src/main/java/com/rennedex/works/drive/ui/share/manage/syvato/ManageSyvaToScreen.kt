/*
 * Builds the share drive management flow in Compose. ShowManageSyvaTo sets up a NavHost whose main
 * route takes its arguments' defaults from the activity's values, with further routes for the
 * member lists and the access-block list. ShowMainScreen draws the form from
 * ManageSyvaToViewModel's state and its title and description flows, and sends edits and clicks
 * back as ManageEvent actions. It reacts to ManageSyvaToEvent side effects by navigating, closing
 * or opening the sub-permission dialog. Access blocks chosen elsewhere come back through
 * deniedAccessList and are written into the view model's changedAccessDenies.
 */
package com.rennedex.works.drive.ui.share.manage.syvato

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import app.compose.commonCircularProgress
import app.member.manage.Members
import com.rennedex.works.drive.R
import com.rennedex.works.drive.common.api.model.AccessDeny
import com.rennedex.works.drive.common.api.model.AccessibleRange
import com.rennedex.works.drive.data.model.PermissionType
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType
import com.rennedex.works.drive.ui.common.DriveSwitch
import com.rennedex.works.drive.ui.share.member.manage.MemberType
import com.rennedex.works.drive.ui.share.member.view.ParentPermissionType
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect
import theme.AppTheme
import theme.WarningColor
import toolbar.CommonToolbarMenuItem
import toolbar.CommonToolbarNavigation
import toolbar.CommonToolbarTitle
import ui.dialog.CommonSimpleDialog

/**
 * The share drive's create/modify flow (ManageSyvaToActivity): the form (SyvaToRoute.Main), its
 * administrator and member lists (Members) and the access-block list (SyvaToRoute.AccessDenies).
 */
@Composable
fun ShowManageSyvaTo(
    manageType: ManageSyvaToActivity.Type,
    resourceLocation: Int,
    syvaToId: String,
    navController: NavHostController,
    onFinish: () -> Unit,
) {
    // The main form is the start destination, so it opens without any route arguments supplied.
    NavHost(navController = navController, startDestination = SyvaToRoute.Main.route) {
        // Each argument defaults to the value ShowManageSyvaTo received, so the start route still
        // carries type, resourceLocation and syvaToId.
        composable(
            route = SyvaToRoute.Main.route,
            arguments = listOf(
                navArgument("type") {
                    // An enum argument needs its Java class to parse the value by name.
                    type = NavType.EnumType(ManageSyvaToActivity.Type::class.java)
                    defaultValue = manageType
                },
                navArgument("resourceLocation") {
                    type = NavType.IntType
                    defaultValue = resourceLocation
                },
                navArgument("syvaToId") {
                    type = NavType.StringType
                    defaultValue = syvaToId
                },
            )
        ) { entry ->
            ManageSyvaToContentLambda(onFinish, navController, resourceLocation, syvaToId, manageType)
                .renderContent(this, entry)
        }
        // No argument here has a default, so navigating to Members must supply each one. Only
        // ppDependencyId and ppFolderName are declared nullable.
        composable(
            route = Members.route,
            arguments = listOf(
                navArgument("memberType") { type = NavType.EnumType(MemberType::class.java) },
                navArgument("resourceLocation") { type = NavType.IntType },
                navArgument("dependencyId") { type = NavType.StringType },
                navArgument("ppType") { type = NavType.EnumType(ParentPermissionType::class.java) },
                navArgument("ppDependencyId") { type = NavType.StringType; nullable = true },
                navArgument("ppFolderName") { type = NavType.StringType; nullable = true },
                navArgument("isNew") { type = NavType.BoolType },
                navArgument("saveToServer") { type = NavType.BoolType },
            )
        ) { entry ->
            with(ManageSyvaToMemberComposable(navController)) { invoke(entry) }
        }
        // The changed access blocks travel as a single string argument next to syvaToId.
        composable(
            route = SyvaToRoute.AccessDenies.route,
            arguments = listOf(
                navArgument("syvaToId") { type = NavType.StringType },
                navArgument("changedAccessDenies") { type = NavType.StringType },
            )
        ) { entry ->
            with(ManageSyvaToAccessDeniesComposable(navController)) { invoke(entry) }
        }
    }
}

/**
 * The share drive form over ManageSyvaToViewModel: name, description, administrators, the
 * accessible range with its members, permission or access blocks, link sharing, visibility and,
 * when modifying as an administrator, deletion.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ShowMainScreen(
    deniedAccessList: List<String>?,
    onBack: () -> Unit,
    onAdminClick: () -> Unit,
    onMemberClick: () -> Unit,
    onAccessClick: (String) -> Unit,
    viewModel: ManageSyvaToViewModel = hiltViewModel(),
) {
    // The form fields read changedTitle and changedDescription rather than state, so typed text
    // shows only after the view model updates those flows.
    val state by viewModel.collectAsState()
    val title by viewModel.changedTitle.collectAsState()
    val description by viewModel.changedDescription.collectAsState()
    // Both dialog flags use plain remember, so they are not saved across a configuration change.
    val showDeleteDialog = remember { mutableStateOf(false) }
    val showSubPermissionDialog = remember { mutableStateOf(false) }

    // This is called during composition, so it runs again on each recomposition while state.error
    // stays non-null.
    state.error?.show()

    // The access-block screen hands back its AccessDeny entries (an empty list when nothing changed).
    LaunchedEffect(deniedAccessList) {
        (deniedAccessList as List<*>?)?.filterIsInstance<AccessDeny>()?.takeIf { it.isNotEmpty() }?.let {
            // Only a non-empty list replaces the view model's set, so an empty hand-back keeps the
            // blocks already chosen. Entries of other types are dropped by filterIsInstance, and
            // duplicates collapse in toSet.
            viewModel.changedAccessDenies.value = it.toSet()
        }
    }

    // Create, modify or delete success and FinishWithError all end in onBack. The move events are
    // passed to the caller's navigation callbacks.
    viewModel.collectSideEffect { event ->
        when (event) {
            is ManageSyvaToEvent.CreateModifySuccess, ManageSyvaToEvent.DeleteSuccess,
            ManageSyvaToEvent.FinishWithError -> onBack()
            ManageSyvaToEvent.MoveToAdministrator -> onAdminClick()
            ManageSyvaToEvent.MoveToMember -> onMemberClick()
            is ManageSyvaToEvent.MoveToAccessDenies -> onAccessClick(event.ids)
            // Only a flag is set here; the dialog itself is drawn at the end of this function.
            ManageSyvaToEvent.SubPermissionChangeConfirmDialog -> showSubPermissionDialog.value = true
        }
    }

    // The confirm action is enabled only while the form is valid and no request is processing,
    // which blocks a second submit during one in flight.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { CommonToolbarTitle(title = stringResource(state.title)) },
                navigationIcon = { CommonToolbarNavigation(onClick = onBack, type = ToolbarMenuType.CLOSE) },
                actions = {
                    CommonToolbarMenuItem(
                        onClick = { viewModel.onAction(ManageEvent.OnConfirm) },
                        type = ToolbarMenuType.CONFIRM,
                        enabled = state.isValid && !state.isProcessing,
                    )
                }
            )
        }
    ) { padding ->
        Box(modifier = Modifier.padding(padding).fillMaxSize()) {
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 18.dp)
            ) {
                // The value is never set locally; each keystroke goes to the view model as
                // OnTitleChanged.
                OutlinedTextField(
                    value = title,
                    onValueChange = { viewModel.onAction(ManageEvent.OnTitleChanged(it)) },
                    modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
                    singleLine = true,
                    placeholder = { Text(stringResource(R.string.manage_syvato_name_hint)) },
                )
                // Unlike the name, the description is not single-line.
                OutlinedTextField(
                    value = description,
                    onValueChange = { viewModel.onAction(ManageEvent.OnDescriptionChanged(it)) },
                    modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                    placeholder = { Text(stringResource(R.string.manage_syvato_description_hint)) },
                )
                // The row label is formatted with state.adminCount.
                SyvaToRow(stringResource(R.string.manage_syvato_admins, state.adminCount)) {
                    viewModel.onAction(ManageEvent.OnClickAdministrators)
                }
                HorizontalDivider()
                // Draws one radio option per AccessibleRange entry, selected when it equals
                // state.accessibleRange.
                AccessibleRange.entries.forEach { range ->
                    SyvaToOption(stringResource(range.titleRes), state.accessibleRange == range) {
                        viewModel.onAction(ManageEvent.OnScopeChanged(range))
                    }
                }
                // MEMBER shows a members row instead of permission choices. Any other range shows
                // WRITE and READ.
                if (state.accessibleRange == AccessibleRange.MEMBER) {
                    SyvaToRow(stringResource(R.string.manage_syvato_members, state.memberCount)) {
                        viewModel.onAction(ManageEvent.OnClickMembers)
                    }
                } else {
                    // The resId!! requires both WRITE and READ to have a string resource.
                    listOf(PermissionType.WRITE, PermissionType.READ).forEach { permission ->
                        SyvaToOption(stringResource(permission.resId!!), state.permissionType == permission) {
                            viewModel.onAction(ManageEvent.OnPermissionChanged(permission))
                        }
                    }
                }
                // The access-block row appears only for the DOMAIN range.
                if (state.accessibleRange == AccessibleRange.DOMAIN) {
                    SyvaToRow(stringResource(R.string.manage_syvato_access_denies, state.accessDeniesCount)) {
                        viewModel.onAction(ManageEvent.OnClickAccessDenies)
                    }
                }
                HorizontalDivider()
                // The link switch appears only when state.isUseSyvaToLink is true.
                if (state.isUseSyvaToLink) {
                    SyvaToSwitch(stringResource(R.string.manage_syvato_use_link), state.useLink) {
                        viewModel.onAction(ManageEvent.OnLinkShareChanged(it))
                    }
                }
                SyvaToSwitch(stringResource(R.string.manage_syvato_visible), state.visible) {
                    viewModel.onAction(ManageEvent.OnVisibleChanged(it))
                }
                // The check uses viewModel.type, not the manageType passed to ShowManageSyvaTo.
                if (viewModel.type == ManageSyvaToActivity.Type.MODIFY && state.isDriveAdministrator) {
                    Text(
                        text = stringResource(R.string.manage_syvato_delete),
                        color = WarningColor,
                        style = AppTheme.typography.body,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { showDeleteDialog.value = true }
                            .padding(vertical = 16.dp),
                    )
                }
            }
            // Drawn after the Column inside the same Box, so the progress indicator lies over the
            // form.
            if (state.isProcessing) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { commonCircularProgress() }
            }
        }
    }

    // Confirming hides the dialog before sending OnConfirmDelete. Cancel or dismiss only hides it.
    if (showDeleteDialog.value) {
        CommonSimpleDialog(
            title = stringResource(R.string.manage_syvato_delete),
            text = stringResource(R.string.manage_syvato_delete_confirm),
            negativeRes = R.string.cancel,
            positiveRes = R.string.ok,
            onDismissRequest = { showDeleteDialog.value = false },
            onNegative = { showDeleteDialog.value = false },
            onClickPositive = {
                showDeleteDialog.value = false
                viewModel.onAction(ManageEvent.OnConfirmDelete)
            },
        )
    }
    // This dialog uses the exit-confirm strings. Only the positive button sends
    // OnClickSubPermissionChangeDialogConfirm; cancel and dismiss only clear the flag.
    if (showSubPermissionDialog.value) {
        CommonSimpleDialog(
            title = stringResource(R.string.exit_confirm_title),
            text = stringResource(R.string.exit_confirm_message),
            negativeRes = R.string.cancel,
            positiveRes = R.string.ok,
            onDismissRequest = { showSubPermissionDialog.value = false },
            onNegative = { showSubPermissionDialog.value = false },
            onClickPositive = {
                showSubPermissionDialog.value = false
                viewModel.onAction(ManageEvent.OnClickSubPermissionChangeDialogConfirm)
            },
        )
    }
}

/**
 * clickable comes before padding, so the vertical padding is inside the touch area.
 */
@Composable
private fun SyvaToRow(text: String, onClick: () -> Unit) {
    Text(
        text = text,
        style = AppTheme.typography.body,
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 16.dp),
    )
}

/**
 * The whole row is clickable, so tapping the label selects the option too.
 */
@Composable
private fun SyvaToOption(text: String, selected: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The button gets the same onClick as the row, so either tap sends the same action.
        RadioButton(selected = selected, onClick = onClick)
        Text(text = text, style = AppTheme.typography.body)
    }
}

/**
 * The label's weight(1f) takes the spare width and pushes the switch to the row's end.
 */
@Composable
private fun SyvaToSwitch(text: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = text, style = AppTheme.typography.body, modifier = Modifier.weight(1f))
        DriveSwitch(checked = checked, onCheckedChange = onCheckedChange)
    }
}
