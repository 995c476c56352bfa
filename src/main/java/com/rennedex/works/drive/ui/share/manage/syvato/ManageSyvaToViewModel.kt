/*
 * Runs an Orbit MVI container for a screen that either creates or modifies an item, chosen by
 * type. Creating the container starts five intents, and each one writes its own state field
 * through reduce. The collecting intents stay active while their flows emit. If the initial
 * refresh fails, the error is built with dispatchAction as its callback, so the user's response
 * later either clears the error or posts FinishWithError.
 */
package com.rennedex.works.drive.ui.share.manage.syvato

import androidx.lifecycle.ViewModel
import app.drive.net.Result
import com.rennedex.works.drive.common.api.model.hasAnyLinkEnabled
import com.rennedex.works.drive.data.model.Role
import com.rennedex.works.drive.support.utils.ActionType
import com.rennedex.works.drive.support.utils.ErrorHandler
import com.rennedex.works.drive.ui.share.manage.syvato.ManageSyvaToActivity.Type
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.mapLatest
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container

internal class ManageSyvaToViewModel : ViewModel(), ContainerHost<ManageSyvaToState, ManageSyvaToEvent> {

    /**
     * Each call launches its own intent, so an intent that suspends while collecting does not hold
     * back the ones after it.
     */
    override val container: Container<ManageSyvaToState, ManageSyvaToEvent> = container(ManageSyvaToState()) {
        modeBranchCoroutine()
        loadShareCoroutine()
        adminRoleCoroutine()
        combinedFlowCoroutine()

        domainSettingCoroutine()
    }

    private fun domainSettingCoroutine() = intent {
        // A null setting from either repository skips the reduce and leaves isUseSyvaToLink as it
        // was.
        when (type) {
            Type.CREATE -> commonRepository.getDomainSetting()
            Type.MODIFY -> syvaToRepository.getDomainSetting(resourceLocation, syvaToId)
        }?.let {
            reduce {
                // A missing syvaToLink counts as no link enabled.
                state.copy(isUseSyvaToLink = it.syvaToLink?.hasAnyLinkEnabled() ?: false)
            }
        }
    }

    private fun combinedFlowCoroutine() = intent {
        // True when some admin of the share drive is not the current user.
        combine(
            userDataRepository.getId(),
            inMemoryMemberRepository.observeIdsByRole(syvaToId, Role.ADMIN),
        ) { userId, ids ->
            ids.any { it != userId }
        }.collect {
            // For user 7 and admin ids [7, 9], this stores true; for [7] or an empty list, it
            // stores false.
            reduce {
                state.copy(hasOtherDomainAdmin = it)
            }
        }
    }

    private fun adminRoleCoroutine() = intent {
        inMemoryMemberRepository.observeCountByRole(syvaToId, Role.ADMIN).collect { count ->
            reduce {
                state.copy(adminCount = count)
            }
        }
    }

    private fun loadShareCoroutine() = intent {
        val result = syvaToRepository.refreshSyvaToInfo(
            resourceLocation = resourceLocation,
            syvaToId = syvaToId,
        )
        // Success changes no state here; only a failure stores an error.
        if (result is Result.Failure) {
            val errorResponse = result.errorResponse
            reduce {
                state.copy(error = ErrorHandler.create(errorResponse.code, ::dispatchAction))
            }
        }
    }

    private fun modeBranchCoroutine() = intent {
        when (type) {
            // A title of "" gives false and "a" gives true.
            Type.CREATE -> title.mapLatest { it.isNotEmpty() }
            Type.MODIFY -> isDataChanged
        }.collect {
            reduce {
                state.copy(isValid = it)
            }
        }
    }

    private fun dispatchAction(action: ActionType) = intent {
        when (action) {
            // NONE dismisses the error, while POP leaves it set and asks the screen to finish.
            ActionType.NONE -> reduce {
                state.copy(error = null)
            }

            ActionType.POP -> postSideEffect(ManageSyvaToEvent.FinishWithError)
        }
    }
}
