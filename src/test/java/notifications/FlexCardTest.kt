/*
 * Exercises FlexCardBuilder, which turns a flex JSON message into Android views plus a stream of
 * clicks, using one small bubble card and variants of it. Successful builds are walked
 * recursively: texts collects every TextView's text, find returns the first TextView with an exact
 * text, and heights gathers ImageView layout heights. The tests check the rendered text, click
 * actions, failure reasons for bad input, tolerance of a fractional pixel corner radius, and pixel
 * sizes kept per icon.
 */
package notifications

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.belmevik.flexbot.FlexError
import com.belmevik.flexbot.FlexResult
import com.belmevik.flexbot.enums.ClickAction
import com.belmevik.flexbot.enums.ClickType
import com.belmevik.flexbot.utils.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FlexCardTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    /**
     * The second text holds an HTML entity; the expected rendering reads "report & notes.pdf", so
     * the builder decodes it.
     */
    private val card = """
        {"type":"bubble","size":"mega",
         "body":{"type":"box","layout":"vertical","contents":[
           {"type":"text","text":"Shared with you","weight":"bold"},
           {"type":"text","text":"report &amp; notes.pdf"}]},
         "footer":{"type":"box","layout":"vertical","contents":[
           {"type":"button","style":"primary","action":{"type":"uri","label":"Open","uri":"worksdrive://folder?id=1"}}]}}
    """.trimIndent()

    /**
     * Depth-first in child order; a button counts too because Button extends TextView, which is
     * how "Open" ends the list.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * firstNotNullOfOrNull stops at the first child subtree that yields a match; the result is
     * null when none does.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun bubbleRendersItsTextsAndButtonClicksCarryTheAction() {
        val result = FlexCardBuilder(context).setBackgroundColor("#00000000").setMessage(card).build()

        assertTrue(result is FlexResult.Success)
        val success = result as FlexResult.Success
        assertEquals(listOf("Shared with you", "report & notes.pdf", "Open"), texts(success.flexView))

        val clicks = mutableListOf<ClickAction>()
        success.clickSubject.subscribe { clicks.add(it) }
        find(success.flexView, "Open")!!.performClick()
        assertEquals(ClickType.CLICK, clicks.single().clickType)
        // single() also fails unless exactly one action was emitted for the one click.
        assertEquals("worksdrive://folder?id=1", clicks.single().action?.uri)
    }

    @Test
    fun badMessagesFailWithTheirReason() {
        // The cast to Failure makes an unexpected success fail the test; version defaults to 0.
        fun error(message: String?, version: Int = 0) =
            (FlexCardBuilder(context).setMessage(message).setVersion(version).build() as FlexResult.Failure).flexError

        assertEquals(FlexError.InvalidJson, error("not a card"))
        assertEquals(FlexError.InvalidJson, error(null))
        // Valid JSON that is no bubble or carousel.
        assertEquals(FlexError.CouldNotGenerateView, error("""{"text":"hello"}"""))
        // One past SUPPORTED_FLEX_VERSION is rejected, here with a card that renders at the
        // default version.
        assertEquals(FlexError.InvalidFlexVersion, error(card, FlexCardBuilder.SUPPORTED_FLEX_VERSION + 1))
    }

    @Test
    fun aBoxWithADecimalPixelSizeStillRenders() {
        // The replace hits both boxes, so the body and the footer each get cornerRadius "2.5px".
        val result = FlexCardBuilder(context).setMessage(card.replace("\"layout\":\"vertical\",", "\"layout\":\"vertical\",\"cornerRadius\":\"2.5px\",")).build()

        assertTrue(result is FlexResult.Success)
        assertEquals(listOf("Shared with you", "report & notes.pdf", "Open"), texts((result as FlexResult.Success).flexView))
    }

    @Test
    fun iconsOfOneCardKeepTheirOwnPixelSizes() {
        val icons = card.replace("""{"type":"text","text":"Shared with you","weight":"bold"},""",
            """{"type":"icon","url":"http://127.0.0.1/a.png","size":"24px"},{"type":"icon","url":"http://127.0.0.1/b.png","size":"48px"},""")
        val result = FlexCardBuilder(context).setMessage(icons).build() as FlexResult.Success

        fun heights(view: View): List<Int> = when (view) {
            is ImageView -> listOf(view.layoutParams.height)
            is ViewGroup -> (0 until view.childCount).flatMap { heights(view.getChildAt(it)) }
            else -> emptyList()
        }
        // The expected heights are 24 and 48 passed through convertDpToPx, in order, so each icon
        // keeps its own size.
        assertEquals(listOf(24, 48).map { Utils.convertDpToPx(context, it) }, heights(result.flexView))
    }
}
