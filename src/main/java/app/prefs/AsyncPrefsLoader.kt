/*
 * Opens SharedPreferences away from the calling thread. loadAsync wraps a private-mode
 * getSharedPreferences call in a FutureTask and queues it on this loader's single-thread executor.
 * It returns the future, which the caller blocks on later.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.FutureTask

class AsyncPrefsLoader {
    private val executor:Executor = Executors.newSingleThreadExecutor()

    private class PrefsCallable(
        private val context: Context,
        private val prefsName: String?,
    ): Callable<SharedPreferences?> {
        override fun call(): SharedPreferences {
            return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        }

    }

    fun loadAsync(
        context: Context,
        name:String?,
    ): Future<SharedPreferences?> {
       val callable = PrefsCallable(context, name)
       val future = FutureTask<SharedPreferences?>(callable)

        // The future is already queued when returned, so get() waits only until the task has run;
        // tasks from one loader run in order.
        executor.execute(future)

        return future

    }
}
