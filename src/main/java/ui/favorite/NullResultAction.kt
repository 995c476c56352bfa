package ui.favorite

// Content type provider that yields no type for any item.
object NullResultAction : (Any?) -> Nothing? {
    /**
     * Returns null for any argument, giving every item the same result.
     */
    override fun invoke(item: Any?): Nothing? = null
}
