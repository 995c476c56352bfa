/*
 * Requests all SyvaTo data and sets state.isUseSettingAccess to whether the result carries any
 * user types.
 */
package com.rennedex.works.drive.ui.share.manage.syvato

import org.orbitmvi.orbit.syntax.Syntax
import app.drive.net.Result

/**
 * Checks whether user types are returned, updating isUseSettingAccess.
 */
class UserTypesPresenceUpdater(
    private val viewModel: ManageSyvaToViewModel,
) {
    suspend operator fun invoke(container: Syntax<ManageSyvaToState, ManageSyvaToEvent>) {
        val result = viewModel.syvaToRepository.requestAllSyvaToEntity()
        // On any non-success result the state is left unchanged.
        if (result is Result.Success) {
            // A null result or a null or empty userTypes list gives false.
            val hasUserTypes = !result.result?.userTypes.isNullOrEmpty()
            container.reduce { state.copy(isUseSettingAccess = hasUserTypes) }
        }
    }
}
