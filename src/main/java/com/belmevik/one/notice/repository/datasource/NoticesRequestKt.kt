/*
 * Supplies the OS name and the device's Android release string for NoticesRequest.
 */
@file:JvmName("NoticesRequestKt")

package com.belmevik.one.notice.repository.datasource

import android.os.Build

internal fun NoticesRequest.getOsName(): String = "android"

internal fun NoticesRequest.getOsVersion(): String = Build.VERSION.RELEASE
