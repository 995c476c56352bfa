/*
 * A callback that receives the index of the item whose retake button was clicked.
 */
package com.belmevik.ocr.bridge_interface.preview

interface OnClickRetakeButtonListener {

    fun onRetakeButtonClick(index : Int)
}
