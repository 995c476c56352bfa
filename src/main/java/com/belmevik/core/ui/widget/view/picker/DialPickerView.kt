/*
 * Shows one column of the shared DialPickerData in a NumberPicker, with the column chosen by
 * index. When the user turns the wheel, the new value is stored in selectedIndexes, onChange is
 * called, and then the parent's refresh callback runs. Any failure to apply the data is logged.
 */
package com.belmevik.core.ui.widget.view.picker

import android.content.Context
import android.widget.NumberPicker
import com.belmevik.one.logger.Logger
import com.belmevik.one.logger.LoggerFactory

internal class DialPickerView(
  context: Context,
  private val index: Int,
  private val pickerData: DialPickerData,
  doRefresh: () -> Unit
) : NumberPicker(context) {

  companion object {
    private val log: Logger = LoggerFactory.createLogger("Common Core UI")
  }

  init {
    this.visibility = VISIBLE
    this.wrapSelectorWheel = false
    this.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS

    refresh()
    this.setOnValueChangedListener { _, _, newVal ->
      this.pickerData.selectedIndexes[index] = newVal
      pickerData.onChange?.invoke(pickerData)
      doRefresh()
    }
  }

  fun refresh() {
    try {
      // Clearing the old labels first keeps a stale array from conflicting with the new range.
      this.displayedValues = null
      // An empty column gives -1 here, which NumberPicker rejects. That exception is caught below.
      this.maxValue = this.pickerData.items[this.index].size - 1
      this.displayedValues = this.pickerData.items[this.index].toTypedArray()
      this.minValue = 0
      // A missing index for this column throws IndexOutOfBoundsException, which is caught and
      // logged.
      this.value = this.pickerData.selectedIndexes[this.index]
    } catch (e: IllegalArgumentException) {
      log.warn(e) { "Failed DialPickerView update" }
    } catch (e: IndexOutOfBoundsException) {
      log.warn(e) { "Failed DialPickerView update" }
    }
  }
}
