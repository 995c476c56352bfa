/*
 * PinChangeActivity launches its screens with UNLOCK first, then SET.
 */
package com.rennedex.works.drive.ui.passwd

enum class PinMode {
    SET, UNLOCK
}
