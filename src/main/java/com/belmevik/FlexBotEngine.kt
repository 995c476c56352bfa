/*
 * Turns a JSON string into a view tree holding one bubble or a carousel of bubbles, and wraps it
 * in a FlexResult. The text is first checked as JSON, then parsed into a container whose type
 * string picks the branch. Each call creates one PublishSubject. It is stored on the result view,
 * handed to every ContainerManager that builds a bubble, and returned so callers can observe click
 * actions. For carousels the code also computes a horizontal pixel offset to the first highlighted
 * bubble.
 */
package com.belmevik

import io.reactivex.subjects.PublishSubject
import android.content.Context
import com.belmevik.flexbot.FlexError
import com.belmevik.flexbot.FlexHook
import com.belmevik.flexbot.FlexResult
import com.belmevik.flexbot.enums.ClickAction
import com.belmevik.flexbot.container.Bubble
import com.belmevik.flexbot.container.Carousel
import com.belmevik.flexbot.enums.ContainerType.BUBBLE
import com.belmevik.flexbot.enums.ContainerType.CAROUSEL
import com.belmevik.flexbot.enums.size.BubbleSize.Companion.getSize
import com.belmevik.flexbot.support.ContainerManager
import com.belmevik.flexbot.support.FlexBotParserManager
import com.belmevik.flexbot.support.ViewHelper.Companion.createBubble
import com.belmevik.flexbot.support.ViewHelper.Companion.createResultView
import com.belmevik.flexbot.support.ViewOptionHelper.Companion.setCarouselItemDecoration
import com.belmevik.flexbot.utils.FlexHelper
import com.belmevik.flexbot.utils.Utils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class FlexBotEngine {

    /**
     * Accepts text that parses as either a JSON object or a JSON array. For example, "[1,2]" fails
     * the object parse, then passes the array parse and returns true, while "" or "abc" fail both
     * and return false.
     */
    private fun isValidJson(json: String): Boolean {
        var valid = false
        try {
            JSONObject(json)
            valid = true
        } catch (e: JSONException) {
            try {
                JSONArray(json)
                valid = true
            } catch (e1: JSONException) {
                valid = false
            }
        }
        return valid
    }

    /**
     * Returns Failure(InvalidJson) for text that does not parse and Failure(CouldNotGenerateView)
     * when the container's type is null or empty. A type matching neither bubble nor carousel
     * still returns Success, with an empty result view and position 0.
     */
    fun createFlexResult(
        context: Context,
        jsonString: String,
        marginStart: Float,
        marginEnd: Float,
        highlightFlexBorderWidth: Float,
        highlightFlexBorderColor: String,
        defaultBackgroundColor: String,
        defaultButtonColor: String,
        defaultButtonTextColor: String,
        defaultTextColor: String,
        defaultSeparatorColor: String,
        defaultBorderWidth: Float,
        flexHook: FlexHook,
        flexHelper: FlexHelper
    ): FlexResult {

        val tag: PublishSubject<ClickAction> = PublishSubject.create()
        val resultView = createResultView(context)
        // The subject is stored with the view's id as its key, separate from the plain tag that
        // the carousel branch later overwrites with the offset.
        resultView.setTag(
            resultView.id,
            tag
        )

        if (isValidJson(jsonString)
        ) {
            val parser = FlexBotParserManager()
            val container = parser.getContainer(jsonString)

            if (container.type.isNullOrEmpty()) {
                return FlexResult.Failure(FlexError.CouldNotGenerateView)
            }

            // Stays 0 for single bubbles and for carousels with no highlighted bubble.
            var position = 0
            if (container.type == BUBBLE.typeName) {

                val bubble = container as Bubble
                val bubbleContainer = createBubble(context,BUBBLE,container = container,
                    defaultBorderWidth = defaultBorderWidth, isHighlightFlex = flexHelper.isHighlightFlex(bubble, container.type),
                    highlightFlexBorderWidth = highlightFlexBorderWidth, highlightFlexBorderColor = highlightFlexBorderColor, marginStart = marginStart, marginEnd = marginEnd)
                resultView.addView(
                    ContainerManager(context, bubbleContainer, tag, flexHelper,defaultBackgroundColor, defaultButtonColor, defaultButtonTextColor, defaultTextColor, defaultSeparatorColor).createBlock(
                        bubble,
                        flexHook
                    )
                )
            } else if (container.type == CAROUSEL.typeName) {
                var highlightIndex: Int? = null
                val carousel = container as Carousel
                // Each bubble gets its own container and ContainerManager, but all of them share
                // the same subject, so clicks from any bubble reach one stream.
                for ((index, it) in carousel.contents.withIndex()) {

                    val highlightFlexEnabled = flexHelper.isHighlightFlex(it, container.type)
                    val bubbleContainer = createBubble(context,
                        CAROUSEL, it,defaultBorderWidth, highlightFlexEnabled, highlightFlexBorderWidth, highlightFlexBorderColor,marginStart, marginEnd
                    )

                    val view = ContainerManager(context, bubbleContainer, tag, flexHelper,defaultBackgroundColor, defaultButtonColor, defaultButtonTextColor, defaultTextColor, defaultSeparatorColor).createBlock(
                        it,
                        flexHook
                    )
                    setCarouselItemDecoration(context, view)
                    resultView.addView(view)
                    // Only the first highlighted index is kept; later highlighted bubbles are
                    // still drawn highlighted but do not change the offset.
                    if (highlightFlexEnabled && highlightIndex == null) {
                        highlightIndex = index
                    }
                }
                // Every step uses the first bubble's size plus 8dp in px. For example, index 2
                // with a 300px width and 8dp as 24px gives 2 * 324 = 648. An empty carousel never
                // sets highlightIndex, so contents[0] is not read.
                if (highlightIndex != null) {
                    position =
                        highlightIndex * (getSize(
                            context,
                            carousel.contents[0].size,
                            CAROUSEL
                        ) + Utils.convertDpToPx(context, 8))
                }
                resultView.tag = position
            }
            return FlexResult.Success(
                flexView = resultView,
                highlightBubblePositionX = position,
                clickSubject = tag
            )
        } else {
            return FlexResult.Failure(FlexError.InvalidJson)
        }
    }
}
