/*
 * Matches when the expression occurs anywhere in the input, not only the whole string.
 */
package regex

import regex.grammar.Matcher

class RegexMatcher(
    private val expression: Regex,
    private val indexes: Map<String, List<Int>>
) : Matcher {
    override fun match(input: String): Boolean = expression.containsMatchIn(input)
}
