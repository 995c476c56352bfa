/*
 * Declares one accessor that returns an Int, or null when no value is available.
 */
package search

interface IntProvider {
    fun value(): Int?
}
