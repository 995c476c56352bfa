package app.viewer.viewmodel

import org.orbitmvi.orbit.syntax.Syntax

suspend fun Syntax<ViewerState, FileSideEffect>.updateDocumentEditMode(value: Boolean) {
    // Copy keeps all other fields; only isDocEditMode is replaced.
    reduce { state.copy(isDocEditMode = value) }
}
