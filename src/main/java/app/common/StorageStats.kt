/*
 * Reports free space on the data partition through StatFs, in bytes or whole megabytes.
 */
package app.common

import android.os.Environment
import android.os.StatFs

/**
 * Data partition statistics.
 */
object StorageStats {
    fun getDataPartitionFreeBytes(): Long {
        val path = Environment.getDataDirectory().path
        val stat = StatFs(path)
        val blockSize = stat.blockSizeLong
        val availableBlocks = stat.availableBlocksLong
        // Free bytes are block size times the blocks available to apps.
        return blockSize * availableBlocks
    }

    /**
     * Integer division truncates, so 1,572,864 bytes gives 1.
     */
    fun getDataPartitionFreeMegabytes(): Long = getDataPartitionFreeBytes() / (1024 * 1024)
}
