/*
 * Enumerates file categories, folders included, as plain constants without data.
 */
package com.rennedex.works.drive.data.model

enum class FileType {
    FOLDER, AUDIO, DOC, ETC, EXE, IMAGE, VIDEO, ZIP
}
