package ui.favorite

// Content type provider that yields no type for any item.
object NullResultCallback : (Any?) -> Nothing? {
    /**
     * Returns null for any argument, whatever item is passed in.
     */
    override fun invoke(item: Any?): Nothing? = null
}
