/*
 * Holds the storage screen's five quota values. A null value shows as an empty subtitle.
 */
package settings2

data class SettingsStorageState(
    val usedQuota: Long? = null,
    val fileQuota: Long? = null,
    val revisionQuota: Long? = null,
    val trashQuota: Long? = null,
    val unusedQuota: Long? =null
)
