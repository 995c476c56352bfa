package util

/**
 * Finds a search keyword inside a name, for highlighting the part of a search result that matched.
 */
object SearchMatcher {
    /** The keyword as a literal pattern; null when there is nothing to match. */
    fun createRegex(keyword: String, ignoreCase: Boolean): Regex? {
        if (keyword.isBlank()) return null
        return if (ignoreCase) Regex(Regex.escape(keyword), RegexOption.IGNORE_CASE) else Regex(Regex.escape(keyword))
    }
}
