/*
 * Returns true only when the entity's domain matches the user's and the user is a drive
 * administrator.
 */
package app.compose

import com.rennedex.works.drive.database.model.SyvaToEntity
import kotlinx.coroutines.flow.first

internal suspend fun driveAdminCheck(
    entity: SyvaToEntity,
    viewModel: MoreBottomSheetViewModel,
): Boolean {
    // first() suspends until each flow emits once.
    val myDomainId = viewModel.userDataRepository.getDomainId().first()
    if (entity.domainId != myDomainId) return false
    return viewModel.userDataRepository.getIsDriveAdministrator().first()
}
