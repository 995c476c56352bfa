package app.analytics

import android.app.Activity

import androidx.fragment.app.p_2

/**
 * The id is hashCode, so two instances can share one.
 */
internal val Activity.nLogInstanceId: Int
    get() = this.hashCode()

internal val p_2.nLogInstanceId: Int
    get() = this.hashCode()

internal val Activity.nLogName: String
    get() = this::class.java.simpleName

internal val p_2.nLogName: String
    get() = this::class.java.simpleName
