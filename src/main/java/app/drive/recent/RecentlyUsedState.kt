/*
 * State holding only an optional error; withError returns a copy with it replaced.
 */
package app.drive.recent

import com.rennedex.works.drive.support.utils.ErrorHandler

data class RecentlyUsedState(
    val error: ErrorHandler? = null,
) {
    fun withError(error: ErrorHandler?) = copy(error = error)
}
