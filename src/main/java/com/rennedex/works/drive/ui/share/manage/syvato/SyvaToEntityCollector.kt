/*
 * Mirrors each emitted SyvaTo entity into the view model: it stores the entity as
 * originSyvaToEntity and resets every changed-value StateFlow to that entity's values. Edits
 * therefore start from the latest stored copy, and a new emission overwrites pending edits. Unlike
 * the other collectors here, it writes to view model flows, not the Orbit state.
 */
package com.rennedex.works.drive.ui.share.manage.syvato

import com.rennedex.works.drive.common.api.model.AccessibleRange
import com.rennedex.works.drive.data.model.PermissionType
import com.rennedex.works.drive.database.model.SyvaToEntity
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects SyvaTo flow and syncs with state.
 */
class SyvaToEntityCollector(
    private val viewModel: ManageSyvaToViewModel,
) : FlowCollector<SyvaToEntity?> {
    override suspend fun emit(entity: SyvaToEntity?) {
        updateState(entity)
    }

    private fun updateState(syvaTo: SyvaToEntity?) {
        // A null emission is ignored, so the last origin and edits stay in place.
        if (syvaTo == null) return

        // set original SyvaTo.
        viewModel.originSyvaToEntity.value = syvaTo

        // sync changed states with origin.
        viewModel.changedTitle.value = syvaTo.syvaToName
        viewModel.changedDescription.value = syvaTo.description ?: ""
        // Null fields fall back to defaults: empty description, MEMBER range, WRITE permission and
        // an empty deny set.
        viewModel.changedAccessibleRange.value = syvaTo.accessibleRange ?: AccessibleRange.MEMBER
        viewModel.changedPermissionType.value = syvaTo.permissionType ?: PermissionType.WRITE
        // toSet drops duplicate denies.
        viewModel.changedAccessDenies.value = syvaTo.accessDenies?.toSet().orEmpty()
        viewModel.changedUseLink.value = syvaTo.useLink
        viewModel.changedVisible.value = syvaTo.visible
    }
}
