/*
 * Error cases for this feature; one case marks a failed user type API call.
 */
package app.syvato.accessdenies

sealed class UserTypeError {
    data object UserTypeApiError : UserTypeError()
}
