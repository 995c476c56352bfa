/*
 * Hosts a two-screen navigation graph for managing who a folder is shared with.
 * ManageMyShareScreen picks the start route from isNew and passes its NavHost builder to
 * buildNavHost. buildNavHost registers a view route and a manage route whose argument defaults are
 * the caller's fileId, resourceLocation, folderName and isNew. From the view screen,
 * openViewMember pushes the manage route. On the manage screen, leaving pops back, and
 * onClickClose(false) runs only when popBackStack reports that nothing was popped.
 */
package manage.my

import androidx.compose.runtime.Composable
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import app.member.manage.ManageMemberScreen
import app.member.manage.Members
import com.rennedex.works.drive.R
import com.rennedex.works.drive.data.model.PermissionType
import com.rennedex.works.drive.ui.share.member.manage.MemberType
import com.rennedex.works.drive.ui.share.member.view.ParentPermissionType
import memberview.ViewMemberScreen

@Composable
fun ManageMyShareScreen(
    fileId: String,
    resourceLocation: Int,
    folderName: String,
    isNew: Boolean,
    navController: NavHostController,
    onClickClose: (Boolean) -> Unit,
) {
    //시작 경로 : not New ->  (ViewMember -> Member)
    //          isNew ->  (Member)
    val startDestination = if (isNew) "Members/{memberType}/{resourceLocation}/{dependencyId}/{ppType}/{ppDependencyId}/{ppFolderName}/{isNew}/{saveToServer}"
    else "ViewMember/{ppType}/{resourceLocation}/{dependencyId}/{name}/{folderIcon}"

    // Both start strings are route patterns, not filled-in routes. The start destination is opened
    // without concrete values, so its arguments take the defaults declared in buildNavHost. Each
    // pattern must therefore match its composable route character for character.
    NavHost(
        navController = navController,
        startDestination = startDestination,
    ) {

        buildNavHost(
            resourceLocation,
            fileId,
            folderName,
            onClickClose,
            navController,
            isNew,
            this
        )
    }
}

/**
 * The defaults close over the caller's values, so both routes can be shown without any arguments
 * in the route string. This is why the caller's data reaches the start screen.
 */
private fun buildNavHost(
    resourceLocation: Int,
    fileId: String,
    folderName: String,
    onClickClose: (Boolean) -> Unit,
    navController: NavHostController,
    isNew: Boolean,
    navGraphBuilder: NavGraphBuilder

) {
    //보기권한 회원 페이지
    navGraphBuilder.composable(
        route = "ViewMember/{ppType}/{resourceLocation}/{dependencyId}/{name}/{folderIcon}",
        arguments = listOf(
            navArgument("ppType") {
                // The enum argument maps this route segment to ParentPermissionType. It falls back
                // to MY_FOLDER_EDIT when the segment is not supplied.
                type = NavType.EnumType(ParentPermissionType::class.java)
                defaultValue = ParentPermissionType.MY_FOLDER_EDIT
            },
            navArgument("resourceLocation") {
                type = NavType.IntType
                defaultValue = resourceLocation
            },
            navArgument("dependencyId") {
                type = NavType.StringType
                defaultValue = fileId
            },
            navArgument("name") {
                type = NavType.StringType
                defaultValue = folderName
            },
            navArgument("folderIcon") {
                type = NavType.IntType
                defaultValue = R.drawable.drive_share_folder_icon
            },
            navArgument("permissionType") {
                type = NavType.EnumType(PermissionType::class.java)
                defaultValue = PermissionType.WRITE
            },
        )
    ) {
        // The second lambda moves to the manage screen. It carries the same resourceLocation,
        // fileId and isNew that this host was created with.
        ViewMemberScreen(onClickClose, {
            openViewMember(
                navController,
                resourceLocation,
                fileId,
                isNew,
            )
        })
    }

    // 관리권한 회원 페이지
    navGraphBuilder.composable(
        route = "Members/{memberType}/{resourceLocation}/{dependencyId}/{ppType}/{ppDependencyId}/{ppFolderName}/{isNew}/{saveToServer}",
        arguments = listOf(
            navArgument("memberType") {
                type = NavType.EnumType(MemberType::class.java)
                defaultValue = MemberType.MY_DRIVE_MEMBER
            },
            navArgument("resourceLocation") {
                type = NavType.IntType
                defaultValue = resourceLocation
            },
            navArgument("dependencyId") {
                // This argument is nullable but still has fileId as its default. Omitting the
                // argument gives fileId, and only an explicit null gives null.
                type = NavType.StringType
                defaultValue = fileId
                nullable = true
            },
            navArgument("ppType") {
                type = NavType.EnumType(ParentPermissionType::class.java)
                defaultValue = ParentPermissionType.MY_FOLDER_EDIT
            },
            navArgument("ppDependencyId") {
                // No default is declared here, so this argument only has a value when the
                // navigated route supplies one.
                type = NavType.StringType
                nullable = true
            },
            navArgument("ppFolderName") {
                type = NavType.StringType
                nullable = true
            },
            navArgument("isNew") {
                type = NavType.BoolType
                defaultValue = isNew
            },
            navArgument("saveToServer") {
                type = NavType.BoolType
                defaultValue = false
            },
        )
    ) {
        // Both callbacks pop this screen first. When the manage screen was pushed from the view
        // screen, popping returns to it. onClickClose(false) runs only if the pop reports failure.
        ManageMemberScreen(
            { memberType ->
                if (!navController.popBackStack()) {
                    onClickClose(false)
                }
            },
            {
                if (!navController.popBackStack()) {
                    onClickClose(false)
                }
            },
            null,
        )
    }
}


private fun openViewMember(
    navController: NavHostController, resourceLocation: Int, fileId: String, isNew: Boolean
) {
    // The route is built with MY_DRIVE_MEMBER and the caller's values. It must resolve to the
    // Members pattern registered above, or navigate cannot find a destination.
    val route = Members.buildRoute(
        type = MemberType.MY_DRIVE_MEMBER,
        resourceLocation = resourceLocation,
        dependencyId = fileId,
        isNew = isNew
    )
    // navigate pushes the manage screen on top of the view screen. This keeps the view screen on
    // the back stack, so the pops in ManageMemberScreen's callbacks return to it.
    navController.navigate(route)

}
