package background

/**
 * Sent on the app's event bus when a push that needs the app's screens arrives outside the main
 * process.
 */
data object BackgroundPushEvent
