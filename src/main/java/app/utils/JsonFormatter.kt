/*
 * Re-indents a JSON string by copying it character by character. A newline and tabs go after each
 * opening bracket and comma, and before each closing bracket. A quote flag keeps brackets and
 * commas inside string literals unchanged. The input is not validated, its own whitespace is kept,
 * and the output starts with a newline.
 */
package app.utils

import app.utils.NeloSdkUtils.getLogger

object JsonFormatter {
    /**
     * Appends one tab per indent level; zero or a negative indent appends nothing.
     */
    fun addIndentBlank(sb: StringBuilder, indent: Int) {
        try {
            for (i in 0 until indent) {
                sb.append('\u0009')
            }
        } catch (e: Exception) {
            getLogger().error("addIndentBlank error", e)
        }
    }

    fun formatJson(jsonStr: String?): String {
        var jsonStr: String? = jsonStr
        var sb = ""

        try {
            // Null or empty input returns "".
            if (null == jsonStr || "" == jsonStr) return sb

            sb = ""
            val jsonFormatStr = StringBuilder().append('\n')
            //字符串: 是否开始,是否结束
            var quoteBegin = false

            val conLen = jsonStr.length

            // Holds the previous character, so a quote or comma right after a backslash is treated
            // as escaped. After an escaped backslash it is reset, since that backslash escapes nothing.
            var last = 0.toChar()
            // Rises on { and [ and falls on } and ] outside strings. Unbalanced input can drive it
            // negative, which only means no tabs are added.
            var indent = 0

            for (i in 0..<conLen) {
                val c = jsonStr[i]
                when (c) {
                    '{', '[' -> {
                        jsonFormatStr.append(c)
                        if (!quoteBegin) {
                            jsonFormatStr.append('\n')

                            indent++

                            addIndentBlank(jsonFormatStr, indent)
                        }
                    }

                    '}', ']' -> {
                        if (!quoteBegin) {
                            jsonFormatStr.append('\n')
                            // The closing bracket goes on its own line, one level shallower than
                            // its contents.
                            indent--
                            addIndentBlank(jsonFormatStr, indent)
                        }
                        jsonFormatStr.append(c)
                    }

                    ',' -> {
                        jsonFormatStr.append(c)
                        if (last != '\\' && !quoteBegin) {
                            jsonFormatStr.append('\n')
                            addIndentBlank(jsonFormatStr, indent)
                        }
                    }

                    '"' -> {
                        if (last != '\\') {
                            quoteBegin = !quoteBegin
                        }
                        jsonFormatStr.append(c)
                    }

                    else -> jsonFormatStr.append(c)
                }
                // Resetting after a second backslash stops an escaped backslash from escaping the
                // next quote. In "a\\" the two backslashes reset last, so the final quote still
                // closes the string. Example: {"a":1,"b":[2]} becomes { / tab "a":1, / tab "b":[ /
                // two tabs 2 / tab ] / }, with each slash marking a line break.
                last = if (last == '\\' && c == '\\') 0.toChar() else c
            }
            sb = jsonFormatStr.toString()

            return sb
        } catch (e: Exception) {
            // Any failure while scanning returns "", because sb is only replaced once the whole
            // scan succeeds.
            getLogger().error("formatJSON error", e)
        }

        return sb
    }
}
