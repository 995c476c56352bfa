/*
 * UI state holding only a loading flag, which starts as true.
 */
package share.member.gateway

data class GatewayMemberState(
    val isLoading: Boolean = true,
)
