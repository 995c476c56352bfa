package com.rennedex.works.drive.ui.share.member

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import app.member.manage.Members
import app.util.navigateSingleTop
import com.rennedex.works.drive.common.api.model.AccessibleRange
import com.rennedex.works.drive.common.api.model.ResourceFile
import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.data.model.FileType
import com.rennedex.works.drive.data.model.PermissionType
import com.rennedex.works.drive.data.model.Role
import com.rennedex.works.drive.ui.BaseActivity
import com.rennedex.works.drive.ui.share.manage.subpermission.SubPermissionActivity
import com.rennedex.works.drive.ui.share.member.manage.MemberType
import com.rennedex.works.drive.ui.share.member.view.ParentPermissionType
import memberview.SimpleViewMemberScreen
import memberview.ViewMember as ViewMemberRoute
import memberview.ViewMemberScreen
import share.member.gateway.GatewayMemberScreen
import app.member.manage.ManageMemberScreen

/**
 * Hosts the member screens in one Compose NavHost. The start screen and the default value of every
 * route argument come from the extras that buildIntent writes. The activity reports back to its
 * caller only through setResult, either with the popToParent flag or with the needRefresh flag,
 * before it calls finish().
 */
class MemberActivity : BaseActivity() {

    companion object {
        /**
         * This is the key of a boolean result extra. It is set to true when ViewMemberScreen asks
         * to go back past this activity, so the caller can also close itself.
         */
        const val RESULT_POP_TO_PARENT = "popToParent"

        /**
         * Writes each value under a string key that onCreate reads back with the same literal. The
         * three enum extras are read with a non-null `as` cast, so renaming a key on only one side
         * makes onCreate throw instead of falling back to a default.
         */
        private fun buildIntent(
            context: Context,
            detailType: DetailType,
            parentPermissionType: ParentPermissionType,
            driveType: DriveType,
            resourceLocation: Int,
            dependencyId: String?,
            fileName: String?,
            icon: Int,
            permissionType: PermissionType,
        ) = Intent(context, MemberActivity::class.java).apply {
            putExtra("detailType", detailType)
            putExtra("ppType", parentPermissionType)
            putExtra("driveType", driveType)
            putExtra("resourceLocation", resourceLocation)
            putExtra("dependencyId", dependencyId)
            putExtra("name", fileName)
            putExtra("folderIcon", icon)
            putExtra("permissionType", permissionType)
        }

        /**
         * Makes three choices from the user type, the file and the caller's role: the detail type,
         * the parent permission type and the dependency id. EDIT_SUB_PERMISSION is sent to
         * SubPermissionActivity, and every other detail type opens this activity. solrezaType only
         * matters for a MEMBER on a solreza drive.
         */
        fun createIntent(
            context: Context,
            userType: UserType,
            solrezaType: String? = null,
            file: ResourceFile,
            accessibleRange: AccessibleRange?,
            myRole: Role,
            icon: Int = 0,
        ): Intent {
            // Worked example: a MEMBER with ADMIN role, a file without its own permission,
            // SHARE_DRIVE, accessibleRange MEMBER and a folder that is not the root gives
            // EDIT_SUB_PERMISSION. The same case with accessibleRange null, or with the root
            // folder, gives VIEW_MEMBER.
            val detailType = when (userType) {
                UserType.MASTER -> {
                    // MASTER can edit only as ADMIN on a folder outside a solreza drive. Any other
                    // combination opens the read-only master view.
                    if (myRole == Role.ADMIN && file.fileTypeEnum == FileType.FOLDER) {
                        if (file.driveTypeEnum != DriveType.SOLREZA_DRIVE) {
                            DetailType.EDIT_MASTER
                        } else {
                            //solreza drive의 경우 MASTER는 멤버관리의 권한을 가질수 없음
                            DetailType.VIEW_MASTER
                        }
                    } else {
                        DetailType.VIEW_MASTER
                    }
                }

                UserType.MEMBER -> {
                    // For a MEMBER, a file that carries its own permission is decided here before
                    // the drive type is looked at. Such a file always ends up on a sub-permission
                    // detail type, whatever the drive.
                    if (file.hasPermission) {
                        if (myRole == Role.ADMIN && file.fileTypeEnum == FileType.FOLDER) {
                            // 1.속한공간 - 폴더 eidt subPrem
                            DetailType.EDIT_SUB_PERMISSION
                        } else {
                            // 2.속한공간 - 폴더 view subPrem
                            DetailType.VIEW_SUB_PERMISSION
                        }
                    } else {
                        // The else branch covers every drive type without a branch of its own,
                        // such as SHARED_FOLDER. Those always get the read-only member view.
                        when (file.driveTypeEnum) {
                            DriveType.SHARE_DRIVE -> {
                                if (myRole == Role.ADMIN && accessibleRange == AccessibleRange.MEMBER
                                    && !file.isRoot && file.fileTypeEnum == FileType.FOLDER
                                ) {
                                    // 3.드라이브 멤버 트리 - 루트아닌 폴더 eidt subPrem
                                    DetailType.EDIT_SUB_PERMISSION
                                } else {
                                    // 4.드라이브 멤버 트리 - 루트 또는 파일
                                    DetailType.VIEW_MEMBER
                                }
                            }

                            DriveType.SOLREZA_DRIVE -> {
                                // A null solrezaType is not equal to "EXT_GROUP", so it does not
                                // block editing. Only the explicit "EXT_GROUP" value forces
                                // VIEW_MEMBER.
                                if (myRole == Role.ADMIN && solrezaType != "EXT_GROUP"
                                    && !file.isRoot && file.fileTypeEnum == FileType.FOLDER
                                ) {
                                    // 5.solreza 멤버 트리 - 루트아닌 폴더 eidt subPrem
                                    DetailType.EDIT_SUB_PERMISSION
                                } else {
                                    // 6.solreza 멤버 트리 - 루트 또는 파일
                                    DetailType.VIEW_MEMBER
                                }
                            }

                            // Unlike the share and solreza branches, my-drive does not check
                            // myRole or isRoot. Any folder, the root included, gets EDIT_MEMBER,
                            // and a file gets VIEW_MEMBER.
                            DriveType.MY_DRIVE -> {
                                if (file.fileTypeEnum == FileType.FOLDER) {
                                    // 7. 폴더 edit member
                                    DetailType.EDIT_MEMBER
                                } else {
                                    // 8. 파일 view member
                                    DetailType.VIEW_MEMBER
                                }
                            }

                            else -> {
                                // 9. view member
                                DetailType.VIEW_MEMBER
                            }
                        }
                    }
                }
            }

            // Only a MEMBER whose file has its own permission gets SUB_PERMISSION_FOLDER. A MASTER
            // always falls through to the drive type, even when hasPermission is true. Because
            // this when has no else, it must name every DriveType constant, so adding a constant
            // needs a branch here and in the dependency id lookup below.
            val parentPermissionType = if (userType != UserType.MASTER && file.hasPermission) {
                ParentPermissionType.SUB_PERMISSION_FOLDER
            } else {
                when (file.driveTypeEnum) {
                    DriveType.SHARE_DRIVE -> ParentPermissionType.SHARE_DRIVE
                    DriveType.SOLREZA_DRIVE -> ParentPermissionType.SOLREZA_DRIVE
                    DriveType.MY_DRIVE -> {
                        // A my-drive folder maps to the edit parent type and a my-drive file maps
                        // to the view parent type. This matches the EDIT_MEMBER and VIEW_MEMBER
                        // split made above for members.
                        if (file.fileTypeEnum == FileType.FOLDER) ParentPermissionType.MY_FOLDER_EDIT
                        else ParentPermissionType.MY_FOLDER_VIEW
                    }
                    DriveType.SHARED_FOLDER -> ParentPermissionType.SHARED_FOLDER
                }
            }

            // The elvis at the end applies to the whole when, so any null pick falls back to
            // file.fileId. Example: a MY_DRIVE file with shareMetaData null yields fileId. So does
            // VIEW_SUB_PERMISSION when permissionFileId is null.
            val dependencyId = when {
                detailType == DetailType.EDIT_SUB_PERMISSION -> file.fileId
                detailType == DetailType.VIEW_SUB_PERMISSION -> file.permissionFileId
                else -> {
                    when (file.driveTypeEnum) {
                        DriveType.SHARE_DRIVE -> file.syvaToId
                        DriveType.SOLREZA_DRIVE -> file.solrezaDriveId
                        DriveType.MY_DRIVE -> file.shareMetaData?.rootFileId
                        DriveType.SHARED_FOLDER -> file.sharedFolderMetaData?.sharedFolderId
                    }
                }
            } ?: file.fileId


            // The dependencyId chosen above is passed both to SubPermissionActivity and to
            // buildIntent. The target screen therefore loads members for the same id either way.
            return when (detailType) {
                DetailType.EDIT_SUB_PERMISSION -> {
                    SubPermissionActivity.createIntent(context, file.resourceLocation, dependencyId)
                }

                else -> {
                    // The extras put here are exactly the ones that onCreate needs to pick a start
                    // route and fill its argument defaults.
                    buildIntent(
                        context,
                        detailType,
                        parentPermissionType,
                        file.driveTypeEnum,
                        file.resourceLocation,
                        dependencyId,
                        file.fileName,
                        icon,
                        if (file.fileTypeEnum == FileType.FOLDER) file.permissionTypeEnum else PermissionType.WRITE,
                    )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extras are read inside the composed content. A missing detailType, ppType, driveType
        // or permissionType extra makes its cast throw. A missing resourceLocation becomes -1 and
        // a missing folderIcon becomes 0.
        setContentWithTheme {
            val detailType = intent.getSerializableExtra("detailType") as DetailType
            val ppType =
                intent.getSerializableExtra("ppType") as ParentPermissionType
            val driveType = intent.getSerializableExtra("driveType") as DriveType
            val resourceLocation = intent.getIntExtra("resourceLocation", -1)
            val dependencyId = intent.getStringExtra("dependencyId")
            val name = intent.getStringExtra("name")
            val folderIcon = intent.getIntExtra("folderIcon", 0)
            val permissionType =
                intent.getSerializableExtra("permissionType") as PermissionType

            val navController = rememberNavController()
            NavHost(
                navController = navController,
                startDestination = when (detailType) {
                    DetailType.EDIT_MASTER, DetailType.EDIT_MEMBER -> "Gateway/{detailType}/{resourceLocation}/{dependencyId}/{ppType}"
                    DetailType.VIEW_MASTER -> "SimpleViewMember/{ppType}/{resourceLocation}/{dependencyId}/{type}"
                    DetailType.VIEW_MEMBER, DetailType.VIEW_SUB_PERMISSION, DetailType.EDIT_SUB_PERMISSION -> {
                        "ViewMember/{ppType}/{resourceLocation}/{dependencyId}/{name}/{folderIcon}"
                    }
                }
            ) {
                // The permissionType argument is declared here but has no segment in the path
                // pattern. It is known to this destination only through its default.
                composable(
                    route = "ViewMember/{ppType}/{resourceLocation}/{dependencyId}/{name}/{folderIcon}",
                    arguments = listOf(
                        navArgument("ppType") {
                            type = NavType.EnumType(ParentPermissionType::class.java)
                            defaultValue = ppType
                        },
                        navArgument("resourceLocation") {
                            type = NavType.IntType
                            defaultValue = resourceLocation
                        },
                        navArgument("dependencyId") {
                            type = NavType.StringType
                            defaultValue = dependencyId
                        },
                        navArgument("name") {
                            type = NavType.StringType
                            defaultValue = name
                        },
                        navArgument("folderIcon") {
                            type = NavType.IntType
                            defaultValue = folderIcon
                        },
                        navArgument("permissionType") {
                            type = NavType.EnumType(PermissionType::class.java)
                            defaultValue = permissionType
                        }
                    )
                ) {
                    ViewMemberScreen(
                        onClickBack = { popToParent ->
                            if (popToParent) {
                                setResult(
                                    Activity.RESULT_OK, Intent().putExtra(
                                        RESULT_POP_TO_PARENT, true
                                    )
                                )
                                finish()
                            } else {
                                val result = navController.popBackStack()
                                if (!result) finish()
                            }
                        }
                    )
                }

                // This is the read-only master view. Its type argument is fixed to MASTER by
                // default, and back always finishes the activity instead of popping the stack.
                composable(
                    route = "SimpleViewMember/{ppType}/{resourceLocation}/{dependencyId}/{type}",
                    arguments = listOf(
                        navArgument("ppType") {
                            type = NavType.EnumType(ParentPermissionType::class.java)
                            defaultValue = ppType
                        },
                        navArgument("resourceLocation") {
                            type = NavType.IntType
                            defaultValue = resourceLocation
                        },
                        navArgument("dependencyId") {
                            type = NavType.StringType
                            defaultValue = dependencyId
                        },
                        navArgument("type") {
                            type = NavType.EnumType(UserType::class.java)
                            defaultValue = UserType.MASTER
                        }
                    )
                ) {
                    SimpleViewMemberScreen(
                        onClickBack = { finish() }
                    )
                }

                // This is the entry screen for both edit detail types. Its callbacks decide
                // whether to move on to the view screen, to move on to the manage screen, or to
                // close the activity.
                composable(
                    route = "Gateway/{detailType}/{resourceLocation}/{dependencyId}/{ppType}",
                    arguments = listOf(
                        navArgument("detailType") {
                            type = NavType.EnumType(DetailType::class.java)
                            defaultValue = detailType
                        },
                        navArgument("resourceLocation") {
                            type = NavType.IntType
                            defaultValue = resourceLocation
                        },
                        navArgument("dependencyId") {
                            type = NavType.StringType
                            defaultValue = dependencyId
                        },
                        navArgument("ppType") {
                            type = NavType.EnumType(ParentPermissionType::class.java)
                            defaultValue = ppType
                        },
                    )
                ) {
                    GatewayMemberScreen(
                        onPermissionView = {
                            navController.navigateSingleTop(
                                ViewMemberRoute.buildRoute(
                                    permissionType = ppType,
                                    resourceLocation = resourceLocation,
                                    dependencyId = dependencyId ?: "",
                                    folderName = name ?: "",
                                    folderIcon = folderIcon
                                )
                            )
                        },
                        onReady = { permission ->
                            val memberType: MemberType? = if (detailType == DetailType.EDIT_MASTER) {
                                MemberType.ADMIN
                            } else {
                                when (driveType) {
                                    DriveType.SOLREZA_DRIVE -> MemberType.SOLREZA_DRIVE_SUB
                                    DriveType.SHARE_DRIVE -> MemberType.SHARE_DRIVE_SUB
                                    DriveType.MY_DRIVE -> MemberType.MY_DRIVE_MEMBER
                                    else -> null
                                }
                            }

                            if (memberType != null && dependencyId != null) {
                                navController.navigateSingleTop(
                                    Members.buildRoute(
                                        type = memberType,
                                        resourceLocation = resourceLocation,
                                        dependencyId = dependencyId,
                                        parentPermission = permission,
                                        isNew = false,
                                        fromDetail = true
                                    )
                                )
                            } else {
                                finish()
                            }
                        },
                        onError = { finish() },
                    )
                }

                // The Members route has defaults for when arguments are missing from the navigated
                // route: memberType ADMIN, ppType NONE, isNew false and saveToServer true.
                // ppDependencyId and ppFolderName are nullable and have no default.
                composable(
                    route = "Members/{memberType}/{resourceLocation}/{dependencyId}/{ppType}/{ppDependencyId}/{ppFolderName}/{isNew}/{saveToServer}",
                    arguments = listOf(
                        navArgument("memberType") {
                            type = NavType.EnumType(MemberType::class.java)
                            defaultValue = MemberType.ADMIN
                        },
                        navArgument("resourceLocation") {
                            type = NavType.IntType
                            defaultValue = resourceLocation
                        },
                        navArgument("dependencyId") {
                            type = NavType.StringType
                            defaultValue = dependencyId
                        },
                        navArgument("ppType") {
                            type = NavType.EnumType(ParentPermissionType::class.java)
                            defaultValue = ParentPermissionType.NONE
                        },
                        navArgument("ppDependencyId") {
                            type = NavType.StringType
                            nullable = true
                        },
                        navArgument("ppFolderName") {
                            type = NavType.StringType
                            nullable = true
                        },
                        navArgument("isNew") {
                            type = NavType.BoolType
                            defaultValue = false
                        },
                        navArgument("saveToServer") {
                            type = NavType.BoolType
                            defaultValue = true
                        }
                    )
                ) {
                    ManageMemberScreen(
                        onClickConfirm = { memberType ->
                            setResult(Activity.RESULT_OK, Intent().putExtra("needRefresh", true))
                            finish()
                        },
                        onClickBack = { finish() },
                        onNavigate = { permission ->
                            navController.navigate(
                                ViewMemberRoute.buildRoute(
                                    permissionType = permission.parentPermissionType,
                                    resourceLocation = resourceLocation,
                                    dependencyId = permission.parentId,
                                    folderName = permission.itemRootFolderName ?: ""
                                )
                            )
                        }
                    )
                }
            }
        }
    }

    /**
     * Picks the top-level branch in createIntent. It is also the enum type of the SimpleViewMember
     * route's type argument.
     */
    enum class UserType {
        MASTER,
        MEMBER
    }

    /**
     * Set by createIntent and read back in onCreate to choose the start destination.
     * EDIT_SUB_PERMISSION is routed to SubPermissionActivity by createIntent, while onCreate maps
     * it, along with both view-member cases, to the ViewMember route.
     */
    enum class DetailType {
        VIEW_MASTER,
        EDIT_MASTER,
        VIEW_MEMBER,
        EDIT_MEMBER,
        VIEW_SUB_PERMISSION,
        EDIT_SUB_PERMISSION,
    }
}
