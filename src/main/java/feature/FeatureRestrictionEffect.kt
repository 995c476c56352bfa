package feature

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import app.event.AccessPolicyEvents
import timber.log.Timber

/**
 * Ends a feature's screen when the access policy restricts it: a policy message posted while the
 * screen shows is put in its snackbar, then [onRestricted] runs.
 */
@Composable
fun FeatureRestrictionEffect(
    snackbarHostState: SnackbarHostState,
    feature: String,
    onRestricted: () -> Unit,
) {
    val restricted = rememberUpdatedState(onRestricted)
    LaunchedEffect(snackbarHostState, feature) {
        AccessPolicyEvents.policyFlow.collect { message ->
            Timber.d("%s restricted: %s", feature, message)
            snackbarHostState.showSnackbar(message)
            restricted.value()
        }
    }
}
