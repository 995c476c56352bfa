/*
 * Sets the viewer state's simple-mode flag, keeping all other fields.
 */
package app.viewer.viewmodel

import org.orbitmvi.orbit.syntax.Syntax

suspend fun Syntax<ViewerState, FileSideEffect>.updateSimpleMode(value: Boolean) {
    reduce { state.copy(isSimpleMode = value) }
}
