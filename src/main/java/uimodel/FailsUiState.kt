package uimodel

import androidx.compose.ui.text.AnnotatedString
import com.rennedex.works.drive.common.api.model.DirectoryUnit

/**
 * One directory search result: the unit's name with the matched text highlighted, and the unit.
 */
data class FailsUiState(
    val highlightedName: AnnotatedString,
    val entry: DirectoryUnit,
)
