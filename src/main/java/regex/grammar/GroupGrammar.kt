/*
 * Grammar node wrapping a single inner grammar, exposed through GroupSource.
 */
package regex.grammar

class GroupGrammar(override val grammar: Grammar) : Grammar(), GroupSource
