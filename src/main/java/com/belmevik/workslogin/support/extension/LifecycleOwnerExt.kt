/*
 * Runs a suspending block each time the owner reaches STARTED, cancels it when the owner falls
 * below STARTED, and starts it again on the next start.
 */
package com.belmevik.workslogin.support.extension

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun LifecycleOwner.repeatOnStarted(block: suspend CoroutineScope.() -> Unit) {
    lifecycleScope.launch {
        this@repeatOnStarted.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED, block)
    }
}
