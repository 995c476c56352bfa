package link.screen

import androidx.compose.runtime.Composable

/**
 * The content body is empty, so calling it adds nothing to the layout.
 */
internal object LinkManageSettingMenusComposables {

    /**
     * 아무것도 표시하지 않는 빈 콘텐츠 Composable입니다.
     */
    @Composable
    fun ManageSettingMenusContent() {
    }
}
