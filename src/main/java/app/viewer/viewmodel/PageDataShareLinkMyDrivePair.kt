/*
 * Bundles a FolderByDrive folder with a sort order into a pair, folder first, sort order second.
 */
package app.viewer.viewmodel

import app.drive.list.SortOrder
import drive.ui.more.FolderByDrive

class PageDataShareLinkMyDrivePair {
    suspend operator fun invoke(
        folder: FolderByDrive,
        sortOrder: SortOrder
    ): Pair<FolderByDrive, SortOrder> = folder to sortOrder
}
