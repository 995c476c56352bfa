/*
 * Two screen-capture handling modes, with no attached data.
 */
package com.rennedex.works.drive.data.model

enum class RestrictScreenCaptureType {
    BLOCK, LOG
}
