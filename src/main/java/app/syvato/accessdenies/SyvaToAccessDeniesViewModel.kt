/*
 * Loads all user types once when the container starts and builds a map of denied entries keyed by
 * id, taken from comma-separated ids in saved state or, if none are given, from the stored
 * entity's access denies. Check-state events then add or remove map entries through Orbit reduce
 * and set hasChanges. A failed load posts an API error side effect and leaves state unchanged.
 */
package app.syvato.accessdenies

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.drive.net.Result
import app.syvato.SyvaToRepository
import com.rennedex.works.drive.common.api.model.AccessDeny
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container

class SyvaToAccessDeniesViewModel(
    syvaToRepository: SyvaToRepository,
    savedStateHandle: SavedStateHandle
) : ContainerHost<SyvaToAccessDeniesState, UserTypeError>, ViewModel() {

    private val syvaToId = savedStateHandle.get<String>("syvaToId") ?: ""
    /**
     * Turns "a, b,,NULL" into [a, b]: entries are trimmed, blanks and a literal NULL are dropped,
     * and a missing key yields an empty list.
     */
    private val deniedIds = savedStateHandle.get<String>("changedAccessDenies")
        ?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() && it != "NULL" } ?: emptyList()
    /**
     * True from the start when ids arrived through saved state; any later check change also sets
     * it.
     */
    var hasChanges: Boolean = deniedIds.isNotEmpty()

    override val container = this.container<SyvaToAccessDeniesState, UserTypeError>(
        SyvaToAccessDeniesState()
    ) {
        intent {
            when (val result = syvaToRepository.requestAllSyvaToEntity()) {
                is Result.Success -> {
                    // Only user types whose id is listed become USER_TYPE denies, so listed ids
                    // missing from the response are dropped; associateBy keeps the last entry for
                    // a repeated id.
                    val deniedMap = (if (deniedIds.isNotEmpty()) {
                        // provided by intent, filter from userTypes
                        result.result?.userTypes
                            ?.filter { deniedIds.contains(it.id) }
                            ?.map { AccessDeny(it.id, "USER_TYPE", it.name) }
                    } else {
                        // not provided, fallback to local data
                        syvaToRepository
                            .getSyvaToEntityItem(syvaToId)
                            ?.accessDenies
                    })?.associateBy { it.id } ?: emptyMap()

                    reduce {
                        state.copy(
                            userTypes = result.result?.userTypes ?: emptyList(),
                            deniedMap = deniedMap
                        )
                    }
                }
                is Result.Failure -> {
                    postSideEffect(UserTypeError.UserTypeApiError)
                }
            }
        }
    }

    fun onAction(action: UserTypeEvent) {
        when(action) {
            is UserTypeEvent.OnItemCheckStateChanged -> intent {
                hasChanges = true
                reduce {
                    // Works on a copy so the current state map is never mutated.
                    val updatedDeniedMap = state.deniedMap.toMutableMap()
                    if (action.toSelected) {
                        updatedDeniedMap[action.id] = AccessDeny(
                            action.id,
                            action.type,
                            action.name
                        )
                    } else {
                        updatedDeniedMap.remove(action.id)
                    }
                    state.copy(deniedMap = updatedDeniedMap)
                }
            }
        }
    }
}
