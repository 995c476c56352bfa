package com.belmevik.core.ui.widget.menu.dialog.model

import android.os.Parcelable
import android.view.View
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

@Parcelize
data class CommonMenuSender(
    private val anchorView: @RawValue View,
) : Parcelable
