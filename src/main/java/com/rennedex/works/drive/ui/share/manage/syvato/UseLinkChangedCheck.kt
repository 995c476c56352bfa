/*
 * Reports whether the link-use flag differs from the stored drive's flag.
 */
package com.rennedex.works.drive.ui.share.manage.syvato

import com.rennedex.works.drive.database.model.SyvaToEntity

/**
 * 링크 사용 여부 변경 여부를 확인하는 액션.
 */
internal class UseLinkChangedCheck {
    private fun invokeWith(
        syvaTo: SyvaToEntity?,
        useLink: Boolean,
    ): Boolean {
        // A null drive returns true at once, so a drive not yet stored always counts as changed.
        val entityUseLink = syvaTo?.useLink ?: return true
        return entityUseLink != useLink
    }

    suspend operator fun invoke(syvaTo: SyvaToEntity?, useLink: Boolean): Boolean {
        return invokeWith(syvaTo, useLink)
    }
}
