package app.viewer.viewmodel

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax

suspend fun SimpleSyntax<ViewerState, FileSideEffect>.updateDocumentEditMode(value: Boolean) {
    // Copy keeps all other fields; only isDocumentEditMode is replaced.
    reduce { state.copy(isDocumentEditMode = value) }
}
