/*
 * Lifecycle observer with hooks for starting and completing a request; dispose does nothing unless
 * overridden.
 */
package app.image.request

interface RequestDelegate : androidx.lifecycle.DefaultLifecycleObserver {

    fun start()

    fun complete()

    fun dispose() {}

}
