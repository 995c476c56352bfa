package searchui

/**
 * A search filter choice; value is its label's string resource, null for "all".
 */
interface SearchFilterOption {
    val value: Int?
}
