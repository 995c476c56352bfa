/*
 * Extends SimpleResponse with an Int isOn flag that defaults to zero.
 */
package com.rennedex.works.drive.common.api.model.notifications

data class NotificationIsOnResponse(
    var isOn: Int = 0,
) : SimpleResponse()
