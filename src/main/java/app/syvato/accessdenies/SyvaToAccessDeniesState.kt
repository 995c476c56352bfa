/*
 * Holds the user types list and the denied entries keyed by their id.
 */
package app.syvato.accessdenies

import com.rennedex.works.drive.common.api.model.AccessDeny
import com.rennedex.works.drive.common.api.model.UserType

data class SyvaToAccessDeniesState(
    val userTypes: List<UserType> = emptyList(),
    val deniedMap: Map<String, AccessDeny> = emptyMap(),
)
