/*
 * Grammar node carrying a literal string value.
 */
package regex.grammar

class LiteralGrammar(val value: String) : Grammar() {
}
