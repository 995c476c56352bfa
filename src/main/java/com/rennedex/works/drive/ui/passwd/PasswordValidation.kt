/*
 * Sealed result type holding one boolean password-validation outcome.
 */
package com.rennedex.works.drive.ui.passwd

sealed class PasswordValidation {
    data class IsValidatePassword(val res: Boolean) : PasswordValidation()
}
