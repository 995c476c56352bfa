/*
 * Parcelable holder for an optional dimension resource id that resolves to a maximum height in
 * pixels.
 */
package com.belmevik.core.ui.widget.menu.dialog.model

import android.content.Context
import android.os.Parcelable
import com.belmevik.core.ui.R
import kotlinx.parcelize.Parcelize

@Parcelize
data class BottomSheetMaxHeight(
    private val maxHeightResId: Int? = null,
) : Parcelable {

    /**
     * Falls back to R.dimen.bottom_sheet_max_height when no id is given; the float from
     * getDimension is truncated, so 412.7 becomes 412.
     */
    fun resolveMaxHeight(context: Context): Int =
        (maxHeightResId ?: R.dimen.bottom_sheet_max_height).let(context.resources::getDimension).toInt()
}
