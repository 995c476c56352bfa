package ui.trash.folders

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

/**
 * Adapts a lambda to an [Observer] that forwards every change to the lambda.
 */
internal class LiveDataObserver<T>(private val function: (T?) -> Unit) : Observer<T>,
    FunctionAdapter {

    /**
     * Exposing the wrapped lambda lets equality compare lambdas instead of adapters.
     */
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: T) {
        function(value)
    }

    /**
     * Two adapters are equal when they wrap the same function.
     *
     * @param other An object to compare with.
     * @return true if [other] is an [Observer] adapter with the same function delegate, false otherwise.
     */
    override fun equals(other: Any?): Boolean {
        // Any observer adapter wrapping the same lambda counts as equal, so a fresh adapter
        // matches an earlier one.
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        } else return false
    }

    /**
     * The hash follows the lambda, in line with equals.
     */
    override fun hashCode() = this.getFunctionDelegate().hashCode()
}
