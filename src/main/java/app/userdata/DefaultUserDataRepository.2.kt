/*
 * Exposes each user setting stored in a Preferences DataStore as its own Flow. Each public method
 * wraps dataStore.data with catch(UserDataErrorRecovery()) and passes the result to a nested Flow
 * class. On every Preferences snapshot, that class reads one key and emits the stored value, or a
 * fixed default when the key is absent. A read IOException becomes a single empty Preferences, so
 * downstream collectors see the defaults. Nothing is cached or written here.
 */
package app.userdata

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import timber.log.Timber

/**
 * 从 DataStore 获取用户配置项
 */
class DefaultUserDataRepository @Inject constructor(private val dataStore: DataStore<Preferences>) {

    /**
     * For each snapshot, emits the stored set, or an empty set when the key is absent. collect
     * suspends for as long as the upstream flow keeps collecting.
     */
    class RestrictedExtensionsFlow(private val flow: Flow<Preferences>) : Flow<Set<String>> {
        override suspend fun collect(collector: FlowCollector<Set<String>>) {
            return flow.collect(object : FlowCollector<Preferences> {
                override suspend fun emit(value: Preferences) {
                    val restrictedExtensions =
                        value[UserDataKeys.RESTRICTED_EXTENSIONS] ?: emptySet()
                    collector.emit(restrictedExtensions)
                }
            })
        }
    }

    class UseUploadFlow(private val flow: Flow<Preferences>) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            return flow.collect(object : FlowCollector<Preferences> {
                override suspend fun emit(value: Preferences) {
                    // Unlike the other Boolean settings, an absent key reads as true, so upload
                    // counts as enabled until false is stored. Recovery from an IOException
                    // therefore also emits true.
                    val useUpload = value[UserDataKeys.USE_UPLOAD] ?: true
                    collector.emit(useUpload)
                }
            })
        }
    }

    class UseTextCopyFlow(private val flow: Flow<Preferences>) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            return flow.collect(object : FlowCollector<Preferences> {
                override suspend fun emit(value: Preferences) {
                    // An absent key, including after IOException recovery, emits false.
                    val textCopy = value[UserDataKeys.USE_TEXT_COPY] ?: false
                    collector.emit(textCopy)
                }
            })
        }
    }

    class UseVideoEncodingFlow(private val flow: Flow<Preferences>) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            return flow.collect(object : FlowCollector<Preferences> {
                override suspend fun emit(value: Preferences) {
                    // Same pattern as text copy: a missing key or a failed read yields false.
                    val videoEncoding = value[UserDataKeys.USE_VIDEO_ENCODING] ?: false
                    collector.emit(videoEncoding)
                }
            })
        }
    }

    class UseWatermarkFlow(private val flow: Flow<Preferences>) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            return flow.collect(object : FlowCollector<Preferences> {
                override suspend fun emit(value: Preferences) {
                    // A missing key or a failed read yields false, so the watermark stays off by
                    // default.
                    val watermark = value[UserDataKeys.USE_WATERMARK] ?: false
                    collector.emit(watermark)
                }
            })
        }
    }

    class RevisionQuotaFlow(private val flow: Flow<Preferences>) : Flow<Long> {
        override suspend fun collect(collector: FlowCollector<Long>) {
            return flow.collect(object : FlowCollector<Preferences> {
                override suspend fun emit(value: Preferences) {
                    // A missing key and a failed read both emit -1L, so a collector cannot tell
                    // them apart from a stored -1.
                    val quota = value[UserDataKeys.REVISION_QUOTA] ?: -1L
                    collector.emit(quota)
                }
            })
        }
    }

    class RevisionKeepPeriodFlow(private val flow: Flow<Preferences>) : Flow<Int> {
        override suspend fun collect(collector: FlowCollector<Int>) {
            return flow.collect(object : FlowCollector<Preferences> {
                override suspend fun emit(value: Preferences) {
                    // A missing key and a failed read both emit -1.
                    val period = value[UserDataKeys.REVISION_KEEP_PERIOD] ?: -1
                    collector.emit(period)
                }
            })
        }
    }

    class SyvaToCreatePermissionFlow(private val flow: Flow<Preferences>) : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) {
            return flow.collect(object : FlowCollector<Preferences> {
                override suspend fun emit(value: Preferences) {
                    // An absent key yields an empty string rather than null, so the flow's type
                    // stays non-null String.
                    val permission = value[UserDataKeys.SHARE_DRIVE_CREATE_PERMISSION] ?: ""
                    collector.emit(permission)
                }
            })
        }
    }

    /***********************************************************************************************
     * 以字段为导向的公开方法，用于获取某个配置项
     ***********************************************************************************************/
    fun getRestrictedExtensions(): Flow<Set<String>> = RestrictedExtensionsFlow(
        dataStore.data.catch(UserDataErrorRecovery())
    )

    /**
     * Each call builds a new flow. Nothing is read until it is collected, and each collector runs
     * its own collection of dataStore.data.
     */
    fun useUpload(): Flow<Boolean> = UseUploadFlow(
        dataStore.data.catch(UserDataErrorRecovery())
    )

    fun useTextCopy(): Flow<Boolean> = UseTextCopyFlow(
        dataStore.data.catch(UserDataErrorRecovery())
    )

    fun useVideoEncoding(): Flow<Boolean> = UseVideoEncodingFlow(
        dataStore.data.catch(UserDataErrorRecovery())
    )

    fun useWatermark(): Flow<Boolean> = UseWatermarkFlow(
        dataStore.data.catch(UserDataErrorRecovery())
    )

    /**
     * catch sits upstream of the key mapping, so it only handles failures from dataStore.data.
     * Exceptions thrown while emitting to the downstream collector are not caught.
     */
    fun getRevisionQuota(): Flow<Long> = RevisionQuotaFlow(
        dataStore.data.catch(UserDataErrorRecovery())
    )

    fun getRevisionKeepPeriod(): Flow<Int> = RevisionKeepPeriodFlow(
        dataStore.data.catch(UserDataErrorRecovery())
    )

    fun getSyvaToCreatePermission(): Flow<String> = SyvaToCreatePermissionFlow(
        dataStore.data.catch(UserDataErrorRecovery())
    )

    /*********************************************************
     *  异常恢复策略 —— IO 异常时记录日志并发出空的 Preferences，
     *  其他异常继续抛出
     *********************************************************/
    private class UserDataErrorRecovery : suspend (FlowCollector<Preferences>, Throwable) -> Unit {
        // The handler runs only after the upstream has already failed. The flow therefore
        // completes after the one empty emission and stops observing later changes.
        override suspend fun invoke(collector: FlowCollector<Preferences>, cause: Throwable) {
            if (cause is IOException) {
                Timber.Forest.e(cause)
                // Empty Preferences contain no keys, so every nested flow falls back to its
                // default value.
                collector.emit(emptyPreferences())
            } else {
                // Any non-IO error, including cancellation, is rethrown and reaches the collector
                // unchanged.
                throw cause
            }
        }

    }
}
