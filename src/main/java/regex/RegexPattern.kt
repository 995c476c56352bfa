/*
 * Holds pattern text and its group count, optionally wrapped in one extra capturing group.
 */
package regex

/**
 * `regex` 패턴.
 */
class RegexPattern(
    regexRaw: String,
    groupsCountRaw: Int = 0,
    group: Boolean = false
) {
    val regex = if (group) "($regexRaw)" else regexRaw
    val groupCount = if (group) groupsCountRaw + 1 else groupsCountRaw
}
