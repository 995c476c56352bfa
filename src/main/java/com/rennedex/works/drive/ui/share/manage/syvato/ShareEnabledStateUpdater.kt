/*
 * Reads the drive-administrator flag once from the user data repository into
 * state.isDriveAdministrator.
 */
package com.rennedex.works.drive.ui.share.manage.syvato

import org.orbitmvi.orbit.syntax.Syntax
import kotlinx.coroutines.flow.first

/**
 * Updates isDriveAdministrator flag based on the share-enabled flow.
 */
class ShareEnabledStateUpdater(
    private val viewModel: ManageSyvaToViewModel,
) {
    suspend operator fun invoke(container: Syntax<ManageSyvaToState, ManageSyvaToEvent>) {
        // Only the first emitted value is used; later changes are ignored.
        val enabled = viewModel.userDataRepository.getIsDriveAdministrator().first()
        container.reduce { state.copy(isDriveAdministrator = enabled) }
    }
}
