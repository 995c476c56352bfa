/*
 * Grammar node carrying a raw pattern string, such as the one digit() builds.
 */
package regex.grammar

class RawGrammar(val value: String) : Grammar()
