/*
 * Holds one recent search entry: its id, its keyword and optional search details.
 */
package search

data class RecentKeywordData(
    val id: Long,
    val keyword: String,
    val searchInfo: SearchInfo? = null,
)
