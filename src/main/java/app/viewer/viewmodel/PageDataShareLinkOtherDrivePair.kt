/*
 * Bundles a FolderByDrive folder with a sort order into a pair, built with the Pair constructor
 * like the infix form.
 */
package app.viewer.viewmodel

import app.drive.list.SortOrder
import drive.ui.more.FolderByDrive

class PageDataShareLinkOtherDrivePair {
    suspend operator fun invoke(
        folder: FolderByDrive,
        sortOrder: SortOrder
    ): Pair<FolderByDrive, SortOrder> = Pair(folder, sortOrder)
}
