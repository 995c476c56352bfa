/*
 * Two-value enum that tells folder entries apart from file entries.
 */
package com.rennedex.works.drive.ui.favorite

enum class FileType {
    FOLDER,
    FILE
}
