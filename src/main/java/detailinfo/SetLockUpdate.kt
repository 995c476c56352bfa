package detailinfo

import Od.d_2

internal class SetLockUpdate(
    private val resId: Int,
) {
    suspend operator fun invoke(scope: d_2<DetailInfoViewScreenState, UiMessage>) {
        // The toast text is the resource id given by the caller.
        scope.c(
            UiMessage.Toast(
                resId = resId,
            ),
        )
    }
}
