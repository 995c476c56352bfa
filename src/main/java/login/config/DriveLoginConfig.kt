/*
 * Holds the fixed login identifiers for the drive app and a default login view configuration,
 * shared as one internal object.
 */
package login.config

import com.belmevik.workslogin.config.LoginViewConfiguration

internal object DriveLoginConfig {
    const val APP_TYPE: String = "LINE_WORKS_DRIVE"
    const val JOIN_FROM: String = "drive_app"
    const val SERVICE_CODE: String = "works_drive_app"
    val viewConfiguration: LoginViewConfiguration = LoginViewConfiguration()
}
