package settings2

/**
 * The offline access screen's one-off events. It has none yet, so the screen's collector handles
 * nothing (as SettingsStorageSideEffect).
 */
sealed class SettingsOfflineAccessSideEffect
