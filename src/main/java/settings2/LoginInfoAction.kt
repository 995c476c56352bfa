/*
 * Declares the login-info actions; ShowLoginInfo is the single case.
 */
package settings2

sealed class LoginInfoAction {
    data object ShowLoginInfo : LoginInfoAction()
}
