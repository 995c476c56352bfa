/*
 * Builds one MemberEntity per preferences snapshot and passes it downstream, combining the member
 * id and role fixed at construction with user details read from the stored keys.
 */
package app.userdata

import androidx.datastore.preferences.core.Preferences
import com.rennedex.works.drive.data.model.Role
import com.rennedex.works.drive.database.model.MemberEntity
import kotlinx.coroutines.flow.FlowCollector

internal class MemberEntityCollector(
    private val collector: FlowCollector<MemberEntity>,
    private val memberId: String,
    private val role: Role,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Type is fixed to USER, and the group, team and SMS fields stay null; a missing ID
        // becomes an empty user id, while other missing keys stay null.
        val entity = MemberEntity(
            id = memberId,
            userId = value[UserDataKeys.ID].orEmpty(),
            type = "USER",
            permission = null,
            role = role,
            name = value[UserDataKeys.NAME],
            email = value[UserDataKeys.EMAIL],
            department = value[UserDataKeys.DEPARTMENT],
            isSmsEnabled = null,
            company = value[UserDataKeys.COMPANY],
            userTenantId = value[UserDataKeys.TENANT_ID],
            isPersonalSpaceEnabled = value[UserDataKeys.isPersonalSpaceEnabled],
            requestQuota = value[UserDataKeys.requestQuota],
            uid = null,
            teamPermissionId = null,
            teamPermissionName = null,
            groupDisplayName = null,
            groupId = null,
        )
        collector.emit(entity)
    }
}
