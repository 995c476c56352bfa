/*
 * Bundles PIN entry state into one value: two lists of entered strings, a retry count, two
 * optional error types and two flags.
 */
package app.passwd

data class PinActivityState(
    val inputPinNumbers: ArrayList<String> = ArrayList(),
    val checkPinNumbers: ArrayList<String> = ArrayList(),
    val retryCount: Int = 0,
    val errorState: com.rennedex.works.drive.ui.passwd.PinErrorType? = null,
    val onlyAlphanumericError: Boolean = false,
    val checkErrorState: com.rennedex.works.drive.ui.passwd.PinErrorType? = null,
    val initPinDlg: Boolean = false
)
