/*
 * Builds a horizontal row of wheel pickers, one per column of a DialPickerData, with optional
 * triangle icons between them. Every column shares the same data object. After any column changes,
 * a callback refreshes all the columns so each wheel re-reads its items and selected index.
 */
package com.belmevik.core.ui.widget.view.picker

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.view.children
import com.belmevik.core.ui.R
import com.belmevik.core.ui.widget.DrawableHelper

internal class DialPicker(context: Context, pickerData: DialPickerData) : LinearLayout(context) {

  private val pickerViewContext = ContextThemeWrapper(context, R.style.DialPickerTheme)

  init {
    addPickerViews(pickerData)
  }

  private fun addPickerViews(pickerData: DialPickerData) {
    val dialPickerViewParams = LinearLayout.LayoutParams(
      ViewGroup.LayoutParams.WRAP_CONTENT,
      ViewGroup.LayoutParams.WRAP_CONTENT
    ).apply {
      // Columns share the leftover width equally, while dividers keep their natural width.
      weight = 1f
    }

    val dialPickerDivideParams = LinearLayout.LayoutParams(
      ViewGroup.LayoutParams.WRAP_CONTENT,
      ViewGroup.LayoutParams.WRAP_CONTENT
    ).apply {
      gravity = Gravity.CENTER
    }

    for (i in pickerData.items.indices) {
      // Inside this lambda `this` is the enclosing DialPicker, so a change in any column refreshes
      // every column.
      addView(DialPickerView(pickerViewContext, i, pickerData) { requestRefresh(this) }, dialPickerViewParams)

      // Dividers go only between columns. For example, with 3 columns a divider follows index 0
      // and index 1 but not index 2.
      if(pickerData.bothDirection != null && i != pickerData.items.size - 1) {
        createDivider(pickerData.bothDirection)?.let {
          addView(
            it,
            dialPickerDivideParams
          )
        }
      }
    }
  }

  private fun requestRefresh(picker: DialPicker) {
    picker.refreshChildren()
  }

  private fun createDivider(bothDirection: Boolean?): ImageView? =
    if(bothDirection == null)
      null
    else
      ImageView(pickerViewContext).apply {
        val drawableId = if(bothDirection == true) R.drawable.ic_dial_picker_both_direction else R.drawable.ic_dial_picker_single_direction
        setImageDrawable(DrawableHelper.loadTintedDrawable(pickerViewContext, drawableId))
      }

  /**
   * Only the picker columns are refreshed, so the divider ImageViews are skipped.
   */
  private fun refreshChildren() {
    children
      .filterIsInstance<DialPickerView>()
      .forEach { it.refresh() }
  }
}
