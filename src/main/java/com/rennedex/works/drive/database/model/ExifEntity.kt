/*
 * Holds the photo or video metadata of one file. Id and time default to empty strings and size to
 * 0, so an instance can be built with no arguments, and every camera or exposure field is null
 * when absent.
 */
package com.rennedex.works.drive.database.model

data class ExifEntity (
    val fileId: String = "",
    val createdTime: String = "",
    val width: Int = 0,
    val height: Int = 0,
    val rotation: String? = null,
    val playTime: String? = null,
    val cameraMaker: String? = null,
    val cameraModel: String? = null,
    val exposureMode: String? = null,
    val exposureDuration: String? = null,
    val programMode: String? = null,
    val meteringMode: String? = null,
    val iso: String? = null,
    val lens: String? = null,
    val aperture: String? = null,
    val focusLength: String? = null
)
