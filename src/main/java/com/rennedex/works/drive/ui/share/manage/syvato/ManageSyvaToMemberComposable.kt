/*
 * Hosts the member management screen as a navigation destination; confirm and back both just pop
 * the back stack.
 */
package com.rennedex.works.drive.ui.share.manage.syvato

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.member.manage.ManageMemberScreen

/**
 * 구성원 화면 nav host
 */
internal class ManageSyvaToMemberComposable(
    private val navController: NavController,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        ManageMemberScreen(
            onClickConfirm = { navController.popBackStack() },
            onClickBack = { navController.popBackStack() },
        )
    }
}
