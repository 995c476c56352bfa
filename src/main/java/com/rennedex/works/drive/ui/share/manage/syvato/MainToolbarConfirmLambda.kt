/*
 * Supplies the main toolbar's confirm menu item, driven by the screen's UI state; a click logs a
 * "confirm" event and then dispatches the Confirm action.
 */
package com.rennedex.works.drive.ui.share.manage.syvato

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.foundation.layout.RowScope
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType
import toolbar.CommonToolbarMenuItem

/**
 * 공유드라이브 관리화면 메인 toolbar confirm ToolbarMenuItem
 */
internal class MainToolbarConfirmLambda(
    private val viewModel: ManageSyvaToViewModel,
    private val uiState: State<ManageSyvaToUiState>
) {
    @Composable
    operator fun RowScope.invoke() {
        CommonToolbarMenuItem(
            onClick = {
                viewModel.sendClickEvent("confirm")
                viewModel.dispatch(ManageSyvaToAction.Confirm)
            },
            menuType = ToolbarMenuType.CONFIRM,
            color = if (uiState.value.isEnabled) MaterialTheme.colorScheme.primary
            else MaterialTheme.colorScheme.primary.copy(alpha = 0.3f),
            enabled = uiState.value.isEnabled && !uiState.value.isLoading
        )
    }
}
