/*
 * Contract for checking whether a whole input string matches, returning a Boolean.
 */
package regex.grammar

interface Matcher {
    fun match(input: String): Boolean
}
