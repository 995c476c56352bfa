package com.rennedex.works.drive.ui.notifications

import androidx.annotation.StringRes
import com.rennedex.works.drive.R

/**
 * Notification 서비스 카테고리를 나타내는 열거형
 */
internal enum class NotificationCategory(@StringRes val titleResId: Int, val serviceType: Int) {
    /**
     * 전체 카테고리
     *
     * @property titleResId 카테고리의 리소스 문자열 ID
     * @property serviceType 카테고리의 서비스 타입
     */
    All(titleResId = R.string.name_of_all, serviceType = 0),

    /**
     * 드라이브 카테고리
     *
     * @property titleResId 카테고리의 리소스 문자열 ID
     * @property serviceType 카테고리의 서비스 타입
     */
    Drive(titleResId = R.string.name_of_drive, serviceType = 7),

    /**
     * 관리자 카테고리
     *
     * @property titleResId 카테고리의 리소스 문자열 ID
     * @property serviceType 카테고리의 서비스 타입
     */
    Admin(titleResId = R.string.name_of_admin, serviceType = 1)

}
