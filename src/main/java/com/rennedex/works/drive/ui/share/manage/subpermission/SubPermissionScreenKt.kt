/*
 * Hosts a navigation graph for one file: a start screen showing the file, a switch bound to
 * hasPermission and, when it is on, two member lists, plus routes for viewing and for editing
 * members. MainScreen turns the view model's side effects into calls on three callbacks, which
 * SubPermissionScreen wires to navigation or to closing the flow through onClickClose. Switch
 * changes first open a confirmation dialog whose kind is held in remembered local state, and only
 * a confirmed choice sends OnPermissionCheckChanged to the view model. The NavArgumentBuilder
 * helpers at the end set the type, nullability and default of each route argument.
 */
package com.rennedex.works.drive.ui.share.manage.subpermission

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import androidx.paging.compose.collectAsLazyPagingItems
import drive.linksettings.FilledButton
import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.data.model.PermissionType
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType
import com.rennedex.works.drive.ui.share.member.manage.MemberType
import com.rennedex.works.drive.ui.share.member.view.ParentPermissionType
import ui.dialog.CommonSimpleDialog as ConfirmDialog
import app.common.safePainterResource
import androidx.compose.ui.text.style.TextOverflow
import member.MemberItem
import app.member.manage.ManageMemberScreen as MemberManageScreen
import app.member.manage.Members
import memberview.ViewMember
import memberview.ViewMemberScreen
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect
import app.permission.FilePermission
import settings2.SettingsSwitch as SwitchItem
import theme.DividerColor
import theme.DriveTheme
import theme.TextColor
import toolbar.CommonAppToolbar
import toolbar.CommonToolbarMenuItem as ToolbarActionButton
import toolbar.CommonToolbarNavigation as ToolbarNavigationButton

/**
 * Builds the whole graph around the caller's navController, so that controller's back stack
 * decides which of the three screens shows; onClickClose receives true when a member change should
 * close everything, or the view model's popBackToParent flag.
 */
@Composable
fun SubPermissionScreen(
    resourceLocation: Int,
    fileId: String,
    navController: NavHostController,
    onClickClose: (Boolean) -> Unit,
) {
    // The start destination is shown without any navigate call, so its arguments come only from
    // the defaults below, which copy this function's resourceLocation and fileId.
    NavHost(
        navController = navController,
        startDestination = Route.MainRoute.route
    ) {
        // Main screen route
        composable(
            route = Route.MainRoute.route,
            arguments = listOf(
                navArgument("resourceLocation") { intArgumentWithDefault(resourceLocation) },
                navArgument("fileId") { stringArgumentWithDefault(fileId) }
            )
        ) {
            // The second lambda's fileId parameter shadows this function's fileId, so the Members
            // route gets the id carried by the EditMembers event, while resourceLocation is always
            // the value passed to SubPermissionScreen.
            MainScreen(
                onClickClose,
                { parentPermission ->
                    navController.navigate(
                        ViewMember.buildRoute(
                            parentPermission.parentPermissionType,
                            resourceLocation,
                            parentPermission.parentId,
                            parentPermission.itemRootFolderName ?: ""
                        )
                    )
                },
                { driveType, fileId, parentPermission ->
                    val memberType = when (driveType) {
                        // Only share and solreza drives get their own sub-member types. Every
                        // other drive type falls back to MEMBER, so a new DriveType lands there
                        // silently.
                        DriveType.SHARE_DRIVE -> MemberType.SHARE_DRIVE_SUB
                        DriveType.SOLREZA_DRIVE -> MemberType.SOLREZA_DRIVE_SUB
                        else -> MemberType.MEMBER
                    }
                    // parentPermission may be null here, as MainScreen's callback type allows, and
                    // is handed to Members.buildRoute as it is.
                    navController.navigate(
                        Members.buildRoute(memberType, resourceLocation, fileId, parentPermission)
                    )
                },
            )
        }

        // View members route
        composable(
            route = "ViewMember/{ppType}/{resourceLocation}/{dependencyId}/{name}/{folderIcon}",
            arguments = listOf(
                navArgument("ppType") { parentPermissionTypeArgument() },
                navArgument("resourceLocation") { intArgumentWithDefault(resourceLocation) },
                navArgument("dependencyId") { dependencyIdArgument() },
                navArgument("name") { nameArgument() },
                navArgument("folderIcon") { folderIconArgument() },
                navArgument("permissionType") { permissionTypeArgument() }
            )
        ) {
            // A true result means members were changed, so the whole flow closes with true; a
            // false result only returns to the previous destination.
            ViewMemberScreen(
                { changed ->
                    if (changed) {
                        onClickClose(true)
                    } else {
                        navController.popBackStack()
                    }
                }
            )
        }

        // Edit members route
        composable(
            route = "Members/{memberType}/{resourceLocation}/{dependencyId}/{ppType}/{ppDependencyId}/{ppFolderName}/{isNew}/{saveToServer}",
            arguments = listOf(
                navArgument("memberType") { memberTypeArgument() },
                navArgument("resourceLocation") { intArgumentWithDefault(resourceLocation) },
                navArgument("dependencyId") { nullableStringArgument(fileId) },
                navArgument("ppType") { parentPermissionTypeArgument() },
                navArgument("ppDependencyId") { nullableStringArgumentNoDefault() },
                navArgument("ppFolderName") { nullableStringArgumentNoDefault() },
                navArgument("isNew") { booleanArgumentIsNew() },
                navArgument("saveToServer") { booleanArgumentSaveToServer() }
            )
        ) {
            // The first two callbacks both just pop back, ignoring the first one's argument; the
            // third opens the same ViewMember route that the main screen uses.
            MemberManageScreen(
                { _ -> navController.popBackStack() },
                { navController.popBackStack() },
                { parentPermission ->
                    navController.navigate(
                        ViewMember.buildRoute(
                            parentPermission.parentPermissionType,
                            resourceLocation,
                            parentPermission.parentId,
                            parentPermission.itemRootFolderName ?: ""
                        )
                    )
                },
            )
        }
    }
}

/**
 * Renders the main screen from the view model's state; every user action goes to
 * viewModel.onAction, and navigation happens only when the view model emits a side effect that the
 * block below maps to one of the three callbacks.
 */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun MainScreen(
    onClickClose: (Boolean) -> Unit,
    onClickViewMembers: (FilePermission) -> Unit,
    onClickEditMembers: (DriveType, String, FilePermission?) -> Unit,
    viewModel: SubPermissionViewModel = hiltViewModel()
) {
    // Reading state through a delegate makes each part below recompose when the view model
    // publishes a new state.
    val uiState by viewModel.collectAsState()
    // Runs on every recomposition in which an error is present in the state.
    uiState.error?.show()

    // The when lists three event kinds, and each maps to exactly one callback with the fields it
    // carries.
    viewModel.collectSideEffect {
        when (it) {
            is SubPermissionEvent.Close -> onClickClose(it.popBackToParent)
            is SubPermissionEvent.ViewMembers -> onClickViewMembers(it.parentPermission)
            is SubPermissionEvent.EditMembers -> onClickEditMembers(it.driveType, it.fileId, it.parentPermission)
        }
    }

    // Kept in composition, not in the view model, so the chosen dialog survives recomposition but
    // not leaving this screen; NONE means no dialog.
    val confirmDialogType = remember { mutableStateOf(ConfirmDialogType.NONE) }

    Scaffold(
        topBar = {
            CommonAppToolbar(
                stringResource(2132018714),
                navigationIcon = {
                    ToolbarNavigationButton(
                        { viewModel.onAction(SubpermissionAction.OnClickClose) },
                        ToolbarMenuType.CLOSE
                    )
                },
                actions = {
                    // The confirm action is dimmed while it is disabled
                    val color = if (uiState.isValid) {
                        MaterialTheme.colorScheme.primary
                    } else {
                        MaterialTheme.colorScheme.primary.copy(alpha = 0.3f)
                    }
                    ToolbarActionButton(
                        { viewModel.onAction(SubpermissionAction.OnClickConfirm) },
                        ToolbarMenuType.CONFIRM,
                        color = color,
                        enabled = uiState.isValid
                    )
                },
            )
        }
    ) { paddingValues ->
        Column(modifier = Modifier.padding(paddingValues)) {
            Spacer(modifier = Modifier.height(10.dp))
            Row(
                modifier = Modifier.padding(horizontal = 18.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon is drawn only once listData is loaded; until then the row shows just
                // the spacer and an empty name.
                uiState.listData?.let {
                    Image(
                        painter = safePainterResource(it.getIdentityHash()),
                        contentDescription = null,
                        modifier = Modifier.size(36.dp)
                    )
                }
                // This spacer is outside the let, so the name stays indented by 12dp even when no
                // icon is drawn.
                Spacer(modifier = Modifier.width(12.dp))
                Text(
                    uiState.listData?.fileName ?: "",
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = DriveTheme.typography.title
                )
            }
            Spacer(modifier = Modifier.height(15.dp))
            HorizontalDivider(
                modifier = Modifier.padding(vertical = 10.dp),
                color = DividerColor
            )
            // checked is read from state, so the switch shows what the view model holds; a tap
            // opens the matching dialog, ENABLE for on and DISABLE for off, and also reports the
            // tap with OnClickPermissionButton.
            SwitchItem(
                title = stringResource(2132018891),
                checked = uiState.hasPermission,
                onCheckedChanged = { checked ->
                    confirmDialogType.value = if (checked) ConfirmDialogType.ENABLE else ConfirmDialogType.DISABLE
                    viewModel.onAction(SubpermissionAction.OnClickPermissionButton(checked))
                }
            )
            // Falls back to an empty string argument when the state has no
            // parentPermissionFileName.
            Text(
                text = stringResource(2132018892, uiState.parentPermissionFileName ?: ""),
                modifier = Modifier.padding(horizontal = 18.dp),
                color = TextColor,
                style = DriveTheme.typography.caption
            )
            Spacer(modifier = Modifier.height(12.dp))
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = 18.dp, vertical = 10.dp),
                color = DividerColor
            )
            // Both paged flows are collected only inside this branch, so while hasPermission is
            // false no member lists are collected or shown.
            if (uiState.hasPermission) {
                val memberItems = viewModel.masters.collectAsLazyPagingItems()
                val subMemberItems = viewModel.memberList.collectAsLazyPagingItems()
                // The whole row, text and icon, sends OnClickViewMembers; Modifier.weight pushes
                // the icon to the end.
                Row(
                    modifier = Modifier
                        .padding(start = 18.dp, top = 20.dp, end = 18.dp)
                        .clickable { viewModel.onAction(SubpermissionAction.OnClickViewMembers) },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(2132018087),
                        modifier = Modifier.weight(1f),
                        color = TextColor,
                        style = DriveTheme.typography.body
                    )
                    Image(
                        painter = painterResource(2131231186),
                        contentDescription = stringResource(2132018087)
                    )
                }
                // Entries from masters come first, then those from memberList, in one scrolling
                // list; a null item, such as a paging placeholder not loaded yet, is skipped and
                // draws nothing.
                LazyColumn {
                    items(memberItems.itemCount) { index ->
                        memberItems[index]?.let { MemberItem(it) }
                    }
                    items(subMemberItems.itemCount) { index ->
                        subMemberItems[index]?.let { MemberItem(it) }
                    }
                }
            } else {
                // Shown instead of the lists when hasPermission is false, and sends
                // OnClickEditMembers.
                FilledButton(
                    modifier = Modifier.padding(18.dp),
                    sizeModifier = Modifier.padding(vertical = 12.dp),
                    textRes = 2132018087,
                    onClick = { viewModel.onAction(SubpermissionAction.OnClickEditMembers) }
                )
            }
        }

        // Only one dialog can show at a time because a single value picks it.
        when (confirmDialogType.value) {
            ConfirmDialogType.NONE -> Unit
            ConfirmDialogType.DISABLE -> {
                // Caps the name at 50 characters, so an 80-character name shows only its first 50;
                // a missing name becomes an empty string.
                val fileName = uiState.listData?.fileName?.take(50) ?: ""
                // Two of the callbacks only clear the dialog, leaving the permission unchanged;
                // only the last sends a change.
                ConfirmDialog(
                    stringResource(2132018886, fileName),
                    stringResource(2132018884, uiState.parentPermissionFileName ?: ""),
                    2132017256,
                    2132017335,
                    { confirmDialogType.value = ConfirmDialogType.NONE },
                    { confirmDialogType.value = ConfirmDialogType.NONE },
                    {
                        // The dialog is cleared before the change is sent, so it closes whatever
                        // the view model then does.
                        confirmDialogType.value = ConfirmDialogType.NONE
                        viewModel.onAction(SubpermissionAction.OnPermissionCheckChanged(false))
                    }
                )
            }
            // Mirrors the DISABLE branch, but with its own texts and sending true.
            ConfirmDialogType.ENABLE -> {
                val fileName = uiState.listData?.fileName?.take(50) ?: ""
                ConfirmDialog(
                    stringResource(2132017693, fileName),
                    stringResource(2132017694),
                    2132017256,
                    2132017335,
                    { confirmDialogType.value = ConfirmDialogType.NONE },
                    { confirmDialogType.value = ConfirmDialogType.NONE },
                    {
                        // Same order as the DISABLE branch: clear the dialog, then send the
                        // confirmed value.
                        confirmDialogType.value = ConfirmDialogType.NONE
                        viewModel.onAction(SubpermissionAction.OnPermissionCheckChanged(true))
                    }
                )
            }
        }
    }
}

// Argument definitions for the navigation graph routes
private fun NavArgumentBuilder.nullableStringArgument(default: String?) {
    // Nullable string whose default is the given value, used for dependencyId in the Members route
    // so it defaults to the file's id.
    type = NavType.StringType
    defaultValue = default
    nullable = true
}

/**
 * Nullable string with no default value set, used for the parent permission id and folder name.
 */
private fun NavArgumentBuilder.nullableStringArgumentNoDefault() {
    type = NavType.StringType
    nullable = true
}

/**
 * Non-null string with a default, used only by the start destination for fileId.
 */
private fun NavArgumentBuilder.stringArgumentWithDefault(default: String) {
    type = NavType.StringType
    defaultValue = default
}

/**
 * Every route uses this for resourceLocation, always defaulting to the value given to
 * SubPermissionScreen.
 */
private fun NavArgumentBuilder.intArgumentWithDefault(default: Int) {
    type = NavType.IntType
    defaultValue = default
}

/**
 * Enum argument with no default, so ppType must be supplied as a path segment.
 */
private fun NavArgumentBuilder.parentPermissionTypeArgument() {
    type = NavType.EnumType(ParentPermissionType::class.java)
}

/**
 * The ViewMember route pattern has no placeholder for permissionType, so its value comes from this
 * default of WRITE.
 */
private fun NavArgumentBuilder.permissionTypeArgument() {
    type = NavType.EnumType(PermissionType::class.java)
    defaultValue = PermissionType.WRITE
}

/**
 * Enum argument with no default, matching the memberType path segment chosen from the drive type.
 */
private fun NavArgumentBuilder.memberTypeArgument() {
    type = NavType.EnumType(MemberType::class.java)
}

/**
 * Plain non-null string, used only in the ViewMember route.
 */
private fun NavArgumentBuilder.dependencyIdArgument() {
    type = NavType.StringType
}

/**
 * Plain non-null string; ViewMember.buildRoute is given an empty string when the folder name is
 * null.
 */
private fun NavArgumentBuilder.nameArgument() {
    type = NavType.StringType
}

/**
 * Integer with no default, used for the folderIcon segment of the ViewMember route.
 */
private fun NavArgumentBuilder.folderIconArgument() {
    type = NavType.IntType
}

/**
 * Defaults to false when the isNew argument is absent.
 */
private fun NavArgumentBuilder.booleanArgumentIsNew() {
    type = NavType.BoolType
    defaultValue = false
}

/**
 * Defaults to false when the saveToServer argument is absent.
 */
private fun NavArgumentBuilder.booleanArgumentSaveToServer() {
    type = NavType.BoolType
    defaultValue = false
}
