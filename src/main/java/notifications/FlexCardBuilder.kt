package notifications

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.belmevik.FlexBotEngine
import com.belmevik.flexbot.FlexError
import com.belmevik.flexbot.FlexHook
import com.belmevik.flexbot.FlexResult
import com.belmevik.flexbot.container.Bubble
import com.belmevik.flexbot.support.ViewHelper
import com.belmevik.flexbot.utils.FlexHelper

/**
 * Builds a notification's flex card with FlexBotEngine from the card message. A message written for a
 * newer flex version than this app renders gives FlexError.InvalidFlexVersion. Image URLs are used as
 * given, no bubble is highlighted and texts get the engine's own spans.
 */
class FlexCardBuilder(private val context: Context) : FlexHook, FlexHelper {
    private var backgroundColor = ""
    private var message: String? = null
    // Sizes the notification list asks for; the engine takes text and icon sizes from the message.
    private var textSize = 0f
    private var iconSize = 0f
    private var version = 0

    fun setBackgroundColor(color: String) = apply { backgroundColor = color }

    fun setMessage(message: String?) = apply { this.message = message }

    fun setTextSize(size: Float) = apply { textSize = size }

    fun setIconSize(size: Float) = apply { iconSize = size }

    fun setVersion(version: Int) = apply { this.version = version }

    fun build(): FlexResult {
        if (version > SUPPORTED_FLEX_VERSION) return FlexResult.Failure(FlexError.InvalidFlexVersion)
        return FlexBotEngine().createFlexResult(
            context, message ?: "", 0f, 0f,
            ViewHelper.DEFAULT_HIGHLIGHT_BORDER_WIDTH, "", backgroundColor,
            "", "", "", "", 0f, this, this
        )
    }

    override fun imageUrl(url: String): String = url

    override fun isHighlightFlex(bubble: Bubble, containerType: String): Boolean = false

    override fun getFlexSpannable(
        source: String?,
        textView: TextView,
        size: Int,
        colorInt: Int,
        typeface: Int,
        underline: Boolean,
        linethrough: Boolean
    ): Spannable = SpannableString(source ?: "")

    override fun onFlexTouch(view: View?, event: MotionEvent?): Boolean = false

    override var onlyUseCustomSpannable: Boolean = false

    companion object {
        // The flex message version this renderer supports.
        const val SUPPORTED_FLEX_VERSION = 1
    }
}
