/*
 * Adapts a one-argument Kotlin function into a LiveData `Observer` that passes each value straight
 * to it. Equality and hash both go by the wrapped function, so a new wrapper around the same
 * function equals an earlier one.
 */
package app.trash2

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(
    private val function: Function1<Any?, Unit>
) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    override fun equals(other: Any?): Boolean {
        val result: Boolean
        // Only an object that is both an `Observer` and a `FunctionAdapter` can be equal; anything
        // else, including null, gives false.
        if (other is Observer<*> && other is FunctionAdapter) {
            val functionDelegate1 = this.functionDelegate
            val functionDelegate2 = (other as FunctionAdapter).functionDelegate
            result = functionDelegate1 == functionDelegate2
        } else {
            result = false
        }

        return result
    }

    override fun hashCode(): Int {
        return this.functionDelegate.hashCode()
    }
}
