/*
 * Concatenation node whose constructor splices SequenceGrammar children in place, so a then b then
 * c holds [a, b, c] rather than nested pairs.
 */
package regex.grammar

class SequenceGrammar(sourceGrammars: List<Grammar>) : Grammar(), MultiGrammar {
    override val grammars: List<Grammar>

    init {
        val grammars = sourceGrammars.flatMap { current ->
            if (current is SequenceGrammar) {
                current.grammars
            } else {
                listOf(current)
            }
        }
        this.grammars = grammars
    }
}
