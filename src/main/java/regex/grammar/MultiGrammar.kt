/*
 * Sealed interface for nodes that hold an ordered list of child grammars.
 */
package regex.grammar

sealed interface MultiGrammar {
    val grammars: List<Grammar>
}
