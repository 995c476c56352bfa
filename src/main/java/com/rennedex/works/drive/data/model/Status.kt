/*
 * File status flags as plain constants without attached data.
 */
package com.rennedex.works.drive.data.model

enum class Status {
    LOCKED, MALWARE, PROTECTED, IN_PROGRESS
}
