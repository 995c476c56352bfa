/*
 * Bundles a string value and a sort order into a pair, argument order kept.
 */
package app.viewer.viewmodel

import app.drive.list.SortOrder

class PageDataShareLinkByMePair {
    suspend operator fun invoke(
        value: String,
        sortOrder: SortOrder
    ): Pair<String, SortOrder> = value to sortOrder
}
