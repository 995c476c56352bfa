/*
 * Base type for one-shot side effects that the storage screen collects and ignores.
 */
package settings2

sealed class SettingsStorageSideEffect
