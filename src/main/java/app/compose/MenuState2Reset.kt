package app.compose

import Od.d_2

/** Clears the menu state. */
internal suspend fun d_2<MoreBottomSheetState, DEFFECT>.menuState2Reset() {
    // Because copy changes only menuState, every other field keeps its value from a().
    d { a().copy(menuState = null) }
}
