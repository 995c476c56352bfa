package com.rennedex.works.drive.ui.share.manage.syvato

import com.rennedex.works.drive.database.model.SyvaToEntity

/**
 * 제목 변경 여부를 확인하는 액션.
 */
internal class TitleChangedCheck {
    suspend operator fun invoke(
        syvaTo: SyvaToEntity?,
        title: String,
    ): Boolean {
        // Compares against syvaToName; a null drive always counts as changed.
        return syvaTo?.syvaToName != title
    }
}
