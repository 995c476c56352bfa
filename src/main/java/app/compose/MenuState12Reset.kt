package app.compose

import org.orbitmvi.orbit.syntax.Syntax

/** Clears the menu state. */
internal suspend fun Syntax<MoreBottomSheetState, DEFFECT>.menuState12Reset() {
    // Because copy changes only menuState, every other field keeps its value from state.
    reduce { state.copy(menuState = null) }
}
