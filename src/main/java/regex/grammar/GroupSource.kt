/*
 * Sealed interface for nodes that wrap exactly one inner grammar.
 */
package regex.grammar

sealed interface GroupSource {
    val grammar: Grammar
}
