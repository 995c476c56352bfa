/*
 * Parcelable wrapper for an optional anchor view; the view is marked to be left out of the parcel.
 */
package com.belmevik.core.ui.widget.menu.dialog.model

import android.os.Parcelable
import android.view.View
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class CommonMenuSender(
    @IgnoredOnParcel private val anchorView: View? = null,
) : Parcelable
