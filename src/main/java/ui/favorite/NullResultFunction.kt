package ui.favorite

// Content type provider that yields no type for any item.
object NullResultFunction : (Any?) -> Nothing? {
    /**
     * Ignores its argument and returns null for every item passed in.
     */
    override fun invoke(item: Any?): Nothing? = null
}
