/*
 * Returns true only for an Activity that is finishing; any other context, or a null from the safe
 * cast, gives false.
 */
package app.progress

import android.app.Activity
import android.content.Context

fun Context.isActivityFinishing(): Boolean {
    return (this as? Activity)?.isFinishing == true
}
