package app.viewer.viewmodel

import app.drive.list.SortOrder

class PageDataPair20 {
    /**
     * Returns value first and sortOrder second, both passed through unchanged.
     */
    suspend operator fun invoke(
        value: String,
        sortOrder: SortOrder
    ): Pair<String, SortOrder> = value to sortOrder
}
