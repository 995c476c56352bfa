/*
 * Grammar node that stores a character range as its two end characters.
 */
package regex.grammar

class CharRangeGrammar(val from: Char, val to: Char) : Grammar()
