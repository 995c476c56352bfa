/*
 * Reads the multi-domain flag once from the user data repository into state.isMultiDomain.
 */
package com.rennedex.works.drive.ui.share.manage.syvato

import org.orbitmvi.orbit.syntax.Syntax
import kotlinx.coroutines.flow.first

/**
 * Updates isMultiDomain flag based on the multi-domain flow.
 */
class BooleanFlagStateUpdater(
    private val viewModel: ManageSyvaToViewModel,
) {
    suspend operator fun invoke(container: Syntax<ManageSyvaToState, ManageSyvaToEvent>) {
        // first() takes a single value, so later changes are not reflected in state.
        val flag = viewModel.userDataRepository.getIsMultiDomain().first()
        container.reduce { state.copy(isMultiDomain = flag) }
    }
}
