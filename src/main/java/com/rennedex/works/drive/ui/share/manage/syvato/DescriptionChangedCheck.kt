/*
 * Reports whether the edited description differs from the stored drive's description.
 */
package com.rennedex.works.drive.ui.share.manage.syvato

import com.rennedex.works.drive.database.model.SyvaToEntity

/**
 * 설명 변경 여부를 확인하는 액션.
 */
internal class DescriptionChangedCheck {
    suspend operator fun invoke(
        syvaTo: SyvaToEntity?,
        description: String,
    ): Boolean {
        // A null drive always counts as changed, even for an empty description.
        return syvaTo?.description != description
    }
}
