/*
 * Defines the closed set of steps the splash screen can be in, covering network and login checks,
 * user data, passcode handling and permissions. Steps without data are singleton objects, and
 * steps with data are data classes, so a when over SplashStep can be exhaustive without an else
 * branch.
 */
package com.rennedex.works.drive.ui

import com.rennedex.works.drive.common.api.model.response.ErrorResponse

sealed interface SplashStep {

    object StartAppState : SplashStep {
        override fun toString() = "StartApp"

        /**
         * The hash is a fixed constant, so it is the same in every process, and equality stays
         * identity of this single instance; the other objects here follow the same pattern.
         */
        override fun hashCode() = 1520818158
    }

    object NoNetworkState : SplashStep {
        override fun toString() = "NoNetwork"

        override fun hashCode() = 170671486
    }

    object NewUserState : SplashStep {
        override fun toString() = "NewUser"

        override fun hashCode() = -1196212708
    }

    data class LoginSuccessState(val skipped: Boolean = false) : SplashStep {
        /**
         * Prints the class name without its State suffix, for example LoginSuccess(skipped=true),
         * while equals and hashCode stay generated from skipped.
         */
        override fun toString() = "LoginSuccess(skipped=$skipped)"
    }

    /**
     * Both fields take part in the generated equals, so two failures with the same code but
     * different responses are not equal.
     */
    data class LoginFailedState(val errorCode: Int, val errorResponse: ErrorResponse) : SplashStep {
        override fun toString() = "LoginFailed(errorCode=$errorCode, errorResponse=$errorResponse)"
    }

    data class UserDataSuccessState(val skipped: Boolean = false) : SplashStep {
        override fun toString() = "UserDataSuccess(skipped=$skipped)"
    }

    data class UserDataFailedState(val errorCode: Int, val errorResponse: ErrorResponse) : SplashStep {
        override fun toString() = "UserDataFailed(errorCode=$errorCode, errorResponse=$errorResponse)"
    }

    data class CheckPasscodeState(
        val passcodeType: String,
    ) : SplashStep {
        override fun toString() = "CheckPasscode(passcodeType=$passcodeType)"
    }

    object NoPasscodeState : SplashStep {
        override fun toString() = "NoPasscode"

        override fun hashCode() = 898770990
    }

    object RequestPermissionState : SplashStep {
        override fun toString() = "RequestPermission"

        override fun hashCode() = -1496633073
    }

    data class ChangePasscodeState(
        val unlockPasscodeType: String,
        val setPassCodeType: String,
    ) : SplashStep {
        override fun toString() =
            "ChangePasscode(unlockPasscodeType=$unlockPasscodeType, setPassCodeType=$setPassCodeType)"
    }

    data class SetPasscodeState(
        val passcodeType: String,
    ) : SplashStep {
        override fun toString() = "SetPasscode(passcodeType=$passcodeType)"
    }

    /**
     * This is the default lastState of SplashState, so a fresh state prints as Nothing.
     */
    object NothingState : SplashStep {
        override fun toString() = "Nothing"

        override fun hashCode() = -912135074
    }
}
