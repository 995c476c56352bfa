package app.viewer.viewmodel

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax

suspend fun SimpleSyntax<ViewerState, FileSideEffect>.updateSimpleMode(value: Boolean) {
    // Copy keeps all other fields; only isSimpleMode is replaced here.
    reduce { state.copy(isSimpleMode = value) }
}
