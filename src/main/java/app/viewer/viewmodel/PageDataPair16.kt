package app.viewer.viewmodel

import app.drive.list.SortOrder
import drive.ui.more.FolderByDrive

class PageDataPair16 {
    /**
     * Same result as the infix to; folder stays first, sortOrder second.
     */
    suspend operator fun invoke(
        folder: FolderByDrive,
        sortOrder: SortOrder
    ): Pair<FolderByDrive, SortOrder> = Pair(folder, sortOrder)
}
