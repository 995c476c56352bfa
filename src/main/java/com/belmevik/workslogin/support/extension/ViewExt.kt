/*
 * Only true maps to VISIBLE; false and null both map to GONE.
 */
package com.belmevik.workslogin.support.extension

import android.view.View

internal fun Boolean?.toVisibility(): Int {
    return if (this == true) View.VISIBLE else View.GONE
}
