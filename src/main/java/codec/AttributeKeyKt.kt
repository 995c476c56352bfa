/*
 * Provides string helpers: wrapping a string, and lowercasing that fast-paths ASCII letters.
 */
package codec

fun String.toStringWrapper(): StringWrapper = StringWrapper(this)


/**
 * Lowercases ASCII letters directly; non-ASCII characters fall back to [Char.toLowerCase]
 */
private fun Char.toLowerAsciiChar(): Char {
    val code = code
    return when (code) {
        in 0x41..0x5a -> (code + 0x20).toChar()
        in 0..127 -> code.toChar()
        else -> toLowerCase()
    }
}

fun String.toLowerAsciiString(): String {
    val length = length

    // Finds the first character that would change; "abC" gives 2.
    val firstIndex = indexOfFirst { it.toLowerAsciiChar() != it }
    if (firstIndex == -1) return this // nothing to lowercase

    return buildString(capacity = length) {
        // The unchanged prefix is copied in bulk, so "abC" appends "ab" and then lowercases only
        // "C".
        append(this@toLowerAsciiString, 0, firstIndex)

        var current = firstIndex
        while (current <= lastIndex) {
            append(this@toLowerAsciiString[current].toLowerAsciiChar())
            ++current
        }
    }
}
