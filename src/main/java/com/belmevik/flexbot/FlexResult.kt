/*
 * Either a built view with its bubble highlight X position and a subject of click actions, or a
 * FlexError.
 */
package com.belmevik.flexbot

import android.view.View
import com.belmevik.flexbot.enums.ClickAction
import io.reactivex.subjects.Subject

sealed class FlexResult {
    data class Success(val flexView: View, val highlightBubblePositionX: Int, val clickSubject: Subject<ClickAction>) : FlexResult()
    data class Failure(val flexError: FlexError) : FlexResult()
}
