/*
 * Supplies the main toolbar's close navigation icon; a click logs a "close" click event through
 * the view model and then calls onClose.
 */
package com.rennedex.works.drive.ui.share.manage.syvato

import androidx.compose.runtime.Composable
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType
import toolbar.CommonToolbarNavigation

/**
 * 공유드라이브 관리화면 메인 toolbar Close ToolbarNavigation
 */
internal class MainToolbarCloseLambda(
    private val viewModel: ManageSyvaToViewModel,
    private val onClose: () -> Unit
) {
    @Composable
    operator fun invoke() {
        CommonToolbarNavigation(
            onClick = {
                viewModel.sendClickEvent("close")
                onClose()
            },
            menuType = ToolbarMenuType.CLOSE
        )
    }
}
