/*
 * Navigation destination for the access-denies screen that hands its changes back to the previous
 * entry on back.
 */
package com.rennedex.works.drive.ui.share.manage.syvato

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.syvato.accessdenies.SyvaToAccessDeniesScreen

internal class ManageSyvaToAccessDeniesComposable(
    private val navController: NavController,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        SyvaToAccessDeniesScreen(
            onClickBack = { changedAccessDenies ->
                navController.run {
                    // 변경된 접근 차단 목록을 이전 화면에 전달
                    previousBackStackEntry?.savedStateHandle?.set(
                        key = "changedAccessDenies",
                        value = changedAccessDenies
                    )
                    // The pop still runs when there is no previous entry and the result is
                    // dropped. It comes after the set because previousBackStackEntry changes once
                    // this entry leaves the stack.
                    popBackStack()
                }
            }
        )
    }
}
