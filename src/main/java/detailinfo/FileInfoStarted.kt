package detailinfo

import Od.d_2

internal class FileInfoStarted() {
    suspend operator fun invoke(scope: d_2<DetailInfoViewScreenState, UiMessage>) {
        // Passes only UiMessage.Dismiss; no state fields are copied here.
        scope.c(UiMessage.Dismiss)
    }
}
