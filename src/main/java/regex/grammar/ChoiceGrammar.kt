/*
 * Alternation node whose constructor splices ChoiceGrammar children into its own list, so a choice
 * b choice c holds [a, b, c] instead of nesting.
 */
package regex.grammar

class ChoiceGrammar(sourceGrammars: List<Grammar>) : Grammar(), MultiGrammar {
    override val grammars: List<Grammar>

    init {
        val grammars = sourceGrammars.flatMap { current ->
            if (current is ChoiceGrammar) {
                current.grammars
            } else {
                listOf(current)
            }
        }
        this.grammars = grammars
    }
}
