/*
 * Resolves an error type to its string resource, passing the input count and then the retry count
 * as format arguments only when the type asks for them.
 */
package app.passwd

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

@Composable
fun getErrorString(errorState: com.rennedex.works.drive.ui.passwd.PinErrorType, inputCount: Int, retryCount: Int): String {
    return if (errorState.needRetryCount)
        stringResource(errorState.resId, inputCount.toString(), retryCount.toString())
    else stringResource(errorState.resId)
}
