/*
 * Bundles a string value with a sort order into a pair, unchanged.
 */
package app.viewer.viewmodel

import app.drive.list.SortOrder

class PageDataOfflinePair {
    suspend operator fun invoke(
        value: String,
        sortOrder: SortOrder
    ): Pair<String, SortOrder> = value to sortOrder
}
