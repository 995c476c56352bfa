/*
 * Enumerates four drive categories; the entries carry no attached data.
 */
package com.rennedex.works.drive.data.model

enum class DriveType {
    SOLREZA_DRIVE, SHARE_DRIVE, SHARED_FOLDER, MY_DRIVE
}
