/*
 * Chooses whether a transfer overwrites its file, resumes it, or does neither.
 */
package com.rennedex.works.drive.common.transfer

enum class TransferWriteMode {
    /**
     * file overwrite.
     */
    OVERWRITE,
    /**
     * Resume
     */
    RESUME,

    NONE
}
