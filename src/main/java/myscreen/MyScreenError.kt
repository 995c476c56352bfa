package myscreen

/** Side effects of the My tab. */
sealed class MyScreenError {
    data object StartSearchState : MyScreenError()
    data object NoFolderInfoError : MyScreenError()
}
