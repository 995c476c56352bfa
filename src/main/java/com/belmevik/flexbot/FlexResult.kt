package com.belmevik.flexbot

import android.view.View
import com.belmevik.flexbot.enums.ClickAction
import Ta.a_2

/**
 * Sealed, so a when over it needs only Success and Failure.
 */
sealed class FlexResult {
    data class Success(val flexView: View, val highlightBubblePositionX: Int, val clickSubject: a_2<ClickAction>) : FlexResult()
    data class Failure(val flexError: FlexError) : FlexResult()
}
