package notifications

/**
 * The side effects of [NotificationsViewModel]'s container; the notification screens post none.
 */
interface NotificationsScreenBase
