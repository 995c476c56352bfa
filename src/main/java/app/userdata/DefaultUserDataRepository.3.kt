/*
 * Turns a flow of DataStore Preferences snapshots into typed flows, one per stored field. Each
 * wrapper, when collected, collects the upstream flow through a nested collector that reads one
 * key and forwards its value downstream. Wrappers share no state, and each collect starts its own
 * upstream collection. A missing key becomes false for the admin flag and -1 for the numeric
 * fields.
 */
package app.userdata

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The private no-argument constructor leaves the class usable only as a namespace for its nested
 * flows.
 */
class DefaultUserDataRepository private constructor(
) {

    internal class DomainAdminFlow(private val flow: Flow<Preferences>) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            // Nothing is cached or deduplicated, so every upstream snapshot is forwarded, even
            // when the value is unchanged.
            flow.collect(DomainAdminCollector(collector))
        }

        internal class DomainAdminCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Preferences> {
            override suspend fun emit(value: Preferences) {
                // An unset key and a stored false both arrive as false.
                collector.emit(value[UserDataKeys.isDomainAdministrator] ?: false)
            }
        }
    }

    internal class UsedQuotaFlow(private val flow: Flow<Preferences>) : Flow<Long> {
        override suspend fun collect(collector: FlowCollector<Long>) {
            flow.collect(UsedQuotaCollector(collector))
        }

        internal class UsedQuotaCollector(private val collector: FlowCollector<Long>) : FlowCollector<Preferences> {
            override suspend fun emit(value: Preferences) {
                // -1 marks an absent key, so a missing usedQuota emits -1 while a stored 0 still
                // emits 0.
                collector.emit(value[UserDataKeys.usedQuota] ?: -1L)
            }
        }
    }

    internal class UnusedQuotaFlow(private val flow: Flow<Preferences>) : Flow<Long> {
        override suspend fun collect(collector: FlowCollector<Long>) {
            flow.collect(UnusedQuotaCollector(collector))
        }

        internal class UnusedQuotaCollector(private val collector: FlowCollector<Long>) : FlowCollector<Preferences> {
            override suspend fun emit(value: Preferences) {
                collector.emit(value[UserDataKeys.unusedQuota] ?: -1L)
            }
        }
    }

    internal class TrashQuotaFlow(private val flow: Flow<Preferences>) : Flow<Long> {
        override suspend fun collect(collector: FlowCollector<Long>) {
            flow.collect(TrashQuotaCollector(collector))
        }

        internal class TrashQuotaCollector(private val collector: FlowCollector<Long>) : FlowCollector<Preferences> {
            override suspend fun emit(value: Preferences) {
                collector.emit(value[UserDataKeys.trashQuota] ?: -1L)
            }
        }
    }

    internal class UserDataUpdateTimeFlow constructor(private val flow: Flow<Preferences>) : Flow<Long> {

        override suspend fun collect(collector: FlowCollector<Long>) {
            flow.collect(UserDataUpdateTimeCollector(collector))
        }

        internal class UserDataUpdateTimeCollector(private val collector: FlowCollector<Long>) : FlowCollector<Preferences> {
            override suspend fun emit(preferences: Preferences) {
                // The same -1 fallback applies, so no update time is ever emitted as -1.
                collector.emit(preferences[UserDataKeys.userDataUpdateTime] ?: -1L)
            }
        }
    }
}
