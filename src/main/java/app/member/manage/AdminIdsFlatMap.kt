/*
 * Turns a nullable id into the set of admin domain keys from the member repository and forwards
 * every set to the collector; a null id yields one empty set.
 */
package app.member.manage

import com.rennedex.works.drive.data.model.Role
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

private class AdminIdsFlatMap(
    private val vm: ManageMemberViewModel,
) : suspend (FlowCollector<Set<String>>, String?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Set<String>>, value: String?) {
        val flow = value?.let {
            vm.memberRepository.getMemberDomainKeySet(it, Role.ADMIN)
        } ?: flowOf(emptySet())
        collector.emitAll(flow)
    }
}
