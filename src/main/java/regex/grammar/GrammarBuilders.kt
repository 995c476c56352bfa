/*
 * Infix and extension builders that chain grammar nodes. Each then or choice call wraps exactly
 * two operands, and the SequenceGrammar and ChoiceGrammar constructors flatten repeated chains
 * into one flat list.
 */
package regex.grammar

fun optional(grammar: Grammar): Grammar = GroupGrammar(grammar)

fun Grammar.choiceLiteral(value: String): Grammar = choice(LiteralGrammar(value))

infix fun Grammar.choice(grammar: Grammar): Grammar = ChoiceGrammar(listOf(this, grammar))

fun String.literalThen(grammar: Grammar): Grammar {
    return LiteralGrammar(this).then(grammar)
}

fun Grammar.thenLiteral(value: String): Grammar = then(LiteralGrammar(value))

fun Grammar.then(grammar: Grammar): Grammar = SequenceGrammar(listOf(this, grammar))

fun Char.charRange(other: Char): Grammar = CharRangeGrammar(this, other)
