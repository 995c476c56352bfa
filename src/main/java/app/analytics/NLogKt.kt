/*
 * Extension helpers give activities and fragments an id taken from their hash code and a name
 * taken from their runtime class.
 */
package app.analytics

import android.app.Activity

import androidx.fragment.app.Fragment

internal fun Activity.nLogInstanceId(): Int = this.hashCode()

internal fun Fragment.nLogInstanceId(): Int = this.hashCode()

internal fun Activity.nLogName(): String = this::class.java.simpleName

internal fun Fragment.nLogName(): String = this::class.java.simpleName
