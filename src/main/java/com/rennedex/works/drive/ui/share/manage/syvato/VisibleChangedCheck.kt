/*
 * Reports whether the visible flag differs from the stored drive's flag.
 */
package com.rennedex.works.drive.ui.share.manage.syvato

import com.rennedex.works.drive.database.model.SyvaToEntity

/**
 * 표시 여부 변경 여부를 확인하는 액션.
 */
class VisibleChangedCheck {
    private fun invokeWith(
        syvaTo: SyvaToEntity?,
        visible: Boolean,
    ): Boolean {
        // A null drive returns true at once; otherwise the stored visible flag is compared with
        // the argument.
        val entityUseLink = syvaTo?.visible ?: return true
        return entityUseLink != visible
    }

    suspend operator fun invoke(syvaTo: SyvaToEntity?, visible: Boolean): Boolean {
        return invokeWith(syvaTo, visible)
    }
}
