/*
 * Builds the main management screen and connects its three click actions to navigation. The admin
 * and member clicks both open the shared Members route, each with its own role and the target's id
 * and name. The access click opens the access-denies route. The denied-access list is read
 * reactively from the back stack entry's saved state, so whatever is stored under
 * "changedAccessDenies" reaches ShowMainScreen directly.
 */
package com.rennedex.works.drive.ui.share.manage.syvato

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.rennedex.works.drive.ui.share.member.manage.MemberType
import app.member.manage.Members

class ManageSyvaToContentLambda(
    private val onBack: () -> Unit,
    private val navController: NavHostController,
    private val targetId: Int,
    private val targetName: String,
    private val type: ManageSyvaToActivity.Type,
) {
    @Composable
    fun renderContent(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // getStateFlow yields null until the key is set, and collectAsState recomposes this screen
        // whenever a new list is stored under that key in this entry's saved state.
        val deniedAccessList: List<String>? =
            backStackEntry.savedStateHandle.getStateFlow<List<String>?>("changedAccessDenies", null)
                .collectAsState().value
        ShowMainScreen(
            deniedAccessList,
            onBack = onBack,
            onAdminClick = {
                showAdminMemberSheet(navController, targetId, targetName, type)
            },
            onMemberClick = {
                showMemberSheet(navController, targetId, targetName, type)
            },
            onAccessClick = { deniedAccessList ->
                showAccessSheet(navController, targetName, deniedAccessList)
            }
        )
    }

    private fun showAccessSheet(
        navController: NavHostController,
        targetName: String,
        deniedAccessList: String,
    ) {
        navController.navigate(
            SyvaToRoute.AccessDenies.buildRoute(
                targetName, deniedAccessList
            )
        )
    }

    private fun showAdminMemberSheet(
        navController: NavHostController,
        targetId: Int,
        targetName: String,
        type: ManageSyvaToActivity.Type,
    ) {
        // isNew is true only when type is CREATE, and every other type passes false. The target's
        // id travels as resourceLocation and its name as dependencyId.
        navController.navigate(
            Members.buildRoute(
                MemberType.ADMIN, resourceLocation = targetId, dependencyId = targetName,
                isNew = type == ManageSyvaToActivity.Type.CREATE
            )
        )
    }

    private fun showMemberSheet(
        navController: NavHostController,
        targetId: Int,
        targetName: String,
        type: ManageSyvaToActivity.Type,
    ) {
        // This is the same route as the admin sheet; only MemberType.MEMBER differs.
        navController.navigate(
            Members.buildRoute(
                MemberType.MEMBER,
                resourceLocation = targetId, dependencyId = targetName,
                isNew = type == ManageSyvaToActivity.Type.CREATE
            )
        )
    }


}
