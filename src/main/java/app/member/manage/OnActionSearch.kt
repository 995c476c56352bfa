/*
 * Logs a member_search event with the view model's screen and category only when the search field
 * gains focus; losing focus does nothing, and state stays untouched.
 */
package app.member.manage

import mvi.ContainerScope
import app.inject.LogHolder

private class OnActionSearch(
    private val event: MemberEvent.OnSearchFieldFocusChanged,
    private val vm: ManageMemberViewModel,
) : suspend (ContainerScope<MemberState, MemberEffect>) -> Unit {
    override suspend operator fun invoke(scope: ContainerScope<MemberState, MemberEffect>) {
        if (event.isFocused) {
            LogHolder.logEvent(vm.screen, vm.category, actionName = "member_search")
        }
    }
}
