package com.rennedex.works.drive.push

/**
 * Only two cases, so a when over it needs no else branch.
 */
sealed class NotificationBadgeAction {
    /** 알림 배지 표시 */
    data object ShowNotificationBadge : NotificationBadgeAction()

    /** 알림 배지 제거 */
    data object HideNotificationBadge : NotificationBadgeAction()
}
