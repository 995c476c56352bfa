package detailinfo

import Od.d_2

internal class SetLockStarted() {
    suspend operator fun invoke(scope: d_2<DetailInfoViewScreenState, UiMessage>) {
        // Sends only the unlock-request toast; no state fields change here.
        scope.c(UiMessage.Toast(R.string.toast_unlock_request))
    }
}
