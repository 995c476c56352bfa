/*
 * One-off effects of the member view: closing, optionally back to the parent, or opening member
 * adding.
 */
package memberview

sealed class ViewMemberEffect{

    data class Close(val popBackToParent: Boolean = false) : ViewMemberEffect()
    data object StartAddMemberActivity : ViewMemberEffect()

}
