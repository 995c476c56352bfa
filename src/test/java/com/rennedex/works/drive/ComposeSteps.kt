/*
 * Helpers that read the Compose semantics tree through a ComposeTestRule and drive Robolectric's
 * paused main looper by hand. shown and texts turn any failure to fetch nodes into false or an
 * empty list, so they can be polled before a screen is up. waitUntil polls a check and fails after
 * 20 s, listing the texts it found. await and tap both wait through waitUntil.
 */
package com.rennedex.works.drive

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import org.robolectric.Shadows.shadowOf

/** What the Compose windows of a test's activities show, waits that run the main looper, and a tap. */
class ComposeSteps(private val compose: ComposeTestRule) {
    fun shown(text: String) = runCatching { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }.getOrDefault(false)

    /**
     * Matches every node and flattens each node's Text values in node order, for the timeout
     * message.
     */
    fun texts() = runCatching {
        compose.onAllNodes(SemanticsMatcher("any") { true }).fetchSemanticsNodes()
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
    }.getOrDefault(emptyList<String>())

    fun waitUntil(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!check()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what; shown: ${texts()}")
            // Queued messages and frames on the paused main looper run only when idled here, so
            // without it the check might never change.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Runs [block] off the main thread, running the main looper meanwhile (the app's calls may answer on it). */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun <T> await(what: String, block: suspend () -> T): T {
        // On the IO dispatcher, so the wait below can keep idling the main thread; getCompleted
        // rethrows the block's exception if it failed.
        val job = CoroutineScope(Dispatchers.IO).async { block() }
        waitUntil(what) { job.isCompleted }
        return job.getCompleted()
    }

    fun tap(text: String) {
        waitUntil(text) { shown(text) }
        // Clicks the first node with this text that also takes clicks, then idles so whatever the
        // click posted runs.
        compose.onAllNodes(hasText(text) and hasClickAction()).onFirst().performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
