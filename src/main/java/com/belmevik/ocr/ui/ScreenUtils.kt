/*
 * Declares an empty singleton object with no members or behavior.
 */
package com.belmevik.ocr.ui

object ScreenUtils {

}
