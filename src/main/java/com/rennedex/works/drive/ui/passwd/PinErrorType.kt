/*
 * Pairs each PIN error with a string resource; needRetryCount defaults to false and is set only
 * for NOT_CORRECT_GET and NOT_CORRECT_MAX.
 */
package com.rennedex.works.drive.ui.passwd

import com.rennedex.works.drive.R

enum class PinErrorType(
    val resId: Int,
    val needRetryCount: Boolean = false
) {
    NOT_CORRECT_SET(R.string.not_correct_set_passwd),
    NOT_CORRECT_GET(R.string.not_correct_get_passwd, true),
    NOT_CORRECT_MAX(R.string.not_correct_max_passwd, true),
    SAME_PASSWD(R.string.issame_with_before)
}
