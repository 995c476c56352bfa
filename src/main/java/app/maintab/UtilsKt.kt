/*
 * Holds small Compose and account helpers. OnLifecycleEvent registers an observer on the current
 * lifecycle owner and returns a LifecycleDisposable, so leaving composition or switching owners
 * removes it. conditionalModifier appends a modifier only when a flag is set. accountHash builds
 * an optional numeric string from an account's two ids.
 */
package app.maintab

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.belmevik.workslogin.LoginManager
import com.belmevik.workslogin.account.Account
import android.content.Context

@Composable
fun OnLifecycleEvent(onEvent: (owner: LifecycleOwner, event: Lifecycle.Event) -> Unit) {
    // Wrapping the callback in updated state lets the registered observer always call the latest
    // lambda without re-registering on each recomposition.
    val eventHandler = rememberUpdatedState(onEvent)
    val owner = rememberUpdatedState(LocalLifecycleOwner.current)

    // Keyed on the owner, so a new owner disposes the old observer before adding a new one.
    DisposableEffect(owner.value) {
        val lifecycle = owner.value.lifecycle
        val observer = LifecycleEventObserver { owner, event -> eventHandler.value(owner, event) }

        lifecycle.addObserver(observer)
        LifecycleDisposable(lifecycle, observer)
    }
}

inline fun Modifier.conditionalModifier(
    condition: Boolean,
    crossinline modifier: Modifier.() -> Modifier,
): Modifier {
    // The block runs on an empty Modifier, and its result is chained after the receiver; when
    // false, the receiver is returned unchanged.
    return if (condition) then(modifier(Modifier)) else this
}

fun playStoreUrl(context: Context): String {
    return "market://details?id=${context.packageName}"
}

fun LoginManager.accountHashOf(): String? {
    return accountHash(currentAccount)
}

fun accountHash(account: Account?): String? {
    // Returns null for a missing account or any id of zero or below; for ids 5 and 3 it hashes
    // "5-3" and returns that number as text, which may be negative.
    return if (account != null && account.userIdNo > 0 && account.domainId > 0) {
        "${account.userIdNo}-${account.domainId}".hashCode().toString()
    } else {
        null
    }
}
