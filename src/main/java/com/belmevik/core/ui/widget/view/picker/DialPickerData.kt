/*
 * Holds the columns of strings, the selected index per column and an optional change callback, all
 * shared by a picker and its columns. It can be written to a Parcel. The layout is the column
 * count, then each column as a string list, then the index count and each index, then a presence
 * flag and, only if it is set, a direction flag. onChange is never written, so a restored instance
 * has no callback.
 */
package com.belmevik.core.ui.widget.view.picker

import android.os.Parcel
import android.os.Parcelable

/**
 * @param bothDirection
 * True: both direction triangle
 * False: single direction triangle
 * null: no direction triangle
 */
class DialPickerData(
    val items: List<List<String>> = mutableListOf(),
    val selectedIndexes: MutableList<Int> = mutableListOf(),
    val bothDirection: Boolean? = null,
    val onChange: ((DialPickerData) -> Unit)? = null
) : Parcelable {

  companion object CREATOR : Parcelable.Creator<DialPickerData> {
    override fun createFromParcel(parcel: Parcel): DialPickerData {
      val itemListSize = parcel.readInt()
      val items: MutableList<List<String>> = mutableListOf()
      for (i in 0 until itemListSize) {
        // A null list would throw here. The writer always writes a list for every column.
        items.add(parcel.createStringArrayList()!!)
      }

      // Reads must follow exactly the order used in writeToParcel.
      val itemIndexListSize = parcel.readInt()
      val selectedIndexes: MutableList<Int> = mutableListOf()
      for (i in 0 until itemIndexListSize) {
        selectedIndexes.add(parcel.readInt())
      }

      val isNotNullValue = parcel.readInt()
      // A 0 means the direction is null and no further int follows.
      val isBothDirection = if(isNotNullValue == 0) null else (parcel.readInt() != 0)

      // onChange is not parcelled and falls back to its default
      return DialPickerData(
        items,
        selectedIndexes,
        isBothDirection
      )
    }

    override fun newArray(size: Int): Array<DialPickerData?> {
      return arrayOfNulls(size)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is DialPickerData) return false

    if (items != other.items) return false
    if (selectedIndexes != other.selectedIndexes) return false
    if (bothDirection != other.bothDirection) return false
    // Lambdas compare by reference, so two instances with equal contents but different callback
    // objects are not equal.
    if (onChange != other.onChange) return false

    return true
  }

  override fun hashCode(): Int {
    var result = items.hashCode()
    result = 31 * result + selectedIndexes.hashCode()
    result = 31 * result + (bothDirection?.hashCode() ?: 0)
    result = 31 * result + (onChange?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "DialPickerData(items=$items, selectedIndexes=$selectedIndexes, bothDirection=$bothDirection, onChange=$onChange)"
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {

    with(dest) {
      writeInt(items.size)
      items.forEach {
        writeStringList(it)
      }

      writeInt(selectedIndexes.size)
      selectedIndexes.forEach {
        writeInt(it)
      }

      // The inner writeInt(1) runs while the argument is being evaluated, before the outer write.
      // So true writes 1 then 1, false writes 1 then 0, and null writes only 0.
      writeInt(
        if(bothDirection == null) 0
        else {
          writeInt(1)
          if(bothDirection) 1 else 0
        }
      )
    }
  }
}
