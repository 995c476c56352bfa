/*
 * Adapts a stream of stored preferences into a stream of MemberEntity for a fixed member id and
 * role, so every preferences snapshot yields one entity downstream.
 */
package app.userdata

import androidx.datastore.preferences.core.Preferences
import com.rennedex.works.drive.data.model.Role
import com.rennedex.works.drive.database.model.MemberEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ConvertToMemberEntityFlow(
    private val upstream: Flow<Preferences>,
    private val memberId: String,
    private val role: Role,
) : Flow<MemberEntity> {
    override suspend fun collect(collector: FlowCollector<MemberEntity>) = upstream.collect(MemberEntityCollector(collector, memberId, role))
}
