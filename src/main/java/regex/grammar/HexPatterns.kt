/*
 * Ready-made builders for a digit and for a hexadecimal digit in either letter case.
 */
package regex.grammar

fun digit(): RawGrammar = RawGrammar("""\d""")

fun optionalDigit(): Grammar = optional(digit())

fun hexDigit(): Grammar = digit() choice 'A'.charRange('F') choice 'a'.charRange('f')
