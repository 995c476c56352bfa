package app.component

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * App-wide events: MdmLifecycleObserver emits on [sideEffects] once the MDM flow has been started.
 */
object AppComponent {
    val sideEffects = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
}
