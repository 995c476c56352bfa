/*
 * Maps a query and its matching directory units to display rows. Parts of each unit's name that
 * match the query get the view model's highlight style. A null input passes through as null.
 */
package app.member.manage

import androidx.compose.ui.text.AnnotatedString
import com.rennedex.works.drive.common.api.model.DirectoryUnit
import uimodel.FailsUiState
import util.SearchMatcher

internal class HighlightDirectoryUnitsMapper(private val viewModel: ManageMemberViewModel) {

    fun map(result: Pair<String, List<DirectoryUnit>>?): List<FailsUiState>? {
        if (result == null) return null

        // createRegex may return null, in which case every name is shown plain, without
        // highlighting.
        val searchRegexp = SearchMatcher.createRegex(result.first, true)

        return result.second.map { directoryUnit ->
            val value = directoryUnit.name ?: directoryUnit.i18nName ?: directoryUnit.nickName ?: ""

            val match = searchRegexp?.find(value)

            // Highlights every matched group of the search text in the displayed name
            val annotatedString = if (searchRegexp != null && match != null) {
                // Only the first match in the name is styled. Its whole match and each captured
                // group become spans. Regex ranges end inclusively while AnnotatedString.Range
                // ends exclusively, so a match at indices 2..4 becomes the span 2 to 5.
                val styles = buildList {
                    match.groups.forEach { group ->
                        group?.let { add(AnnotatedString.Range(viewModel.highlightStyle, it.range.first, it.range.last + 1)) }
                    }
                }

                AnnotatedString(value, styles)
            } else {
                AnnotatedString(value)
            }
            FailsUiState(annotatedString, directoryUnit)
        }
    }
}
