/*
 * Posts one OnConfirmDone side effect that carries the view model's type and leaves state
 * unchanged.
 */
package app.member.manage

import mvi.ContainerScope

private class SaveMyDriveMembers(
    private val vm: ManageMemberViewModel,
) : suspend (ContainerScope<MemberState, MemberEffect>) -> Unit {
    override suspend operator fun invoke(scope: ContainerScope<MemberState, MemberEffect>) {
        scope.postSideEffect(
            MemberEffect.OnConfirmDone(vm.type)
        )
    }
}
