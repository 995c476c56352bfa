package settings2

import android.app.Activity
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope
import app.inject.LogHolder
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType
import com.rennedex.works.drive.ui.settings.SettingScreenItem
import scheme.SchemeContextUtils
import toolbar.CommonToolbarNavigation

/**
 * Layout composable functions for settings screen.
 */
internal object SettingsScreenLayout {

    /**
     * Entry point for settings screen.
     * Handles activity lifecycle and launches the layout.
     *
     * @param viewModel View model for settings data, provided by Hilt
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun SettingsScreen(
        viewModel: SettingsViewModel = hiltViewModel(),
    ) {
        // Safe cast: if the context is not an Activity, this is null and the close button does
        // nothing.
        val activity = LocalContext.current as? Activity
        // The Unit key keeps the effect from restarting on recomposition, but it still runs on
        // every resume, so settings reload each time the screen returns to the foreground.
        LifecycleResumeEffect(key1 = Unit) {
            resumeSettings(viewModel = viewModel, holder = this)
        }
        Scaffold(
            topBar = {
                TopAppBar(
                    title = SettingsScreenComposables.toolbarTitle,
                    navigationIcon = {
                        CloseToolbarComposable(activity = activity).renderCloseButton()
                    }
                )
            },
            content = SettingsScreenComposables.listContent,
        )
    }

    /**
     * Resumes settings data when screen resumes.
     *
     * @param viewModel View model instance
     * @param holder Scope of the resume effect
     * @return Result run when the screen pauses or is disposed
     */
    private fun resumeSettings(
        viewModel: SettingsViewModel,
        holder: LifecycleResumePauseEffectScope,
    ): LifecyclePauseOrDisposeEffectResult {
        LogHolder.logScreen("Setting")
        // Both loads repeat on every resume, not only the first one.
        viewModel.loadSettings()
        viewModel.loadCacheDirectorySize()
        // The effect must return a pause or dispose result; this one releases nothing.
        return ResumeEffectDisposable(holder = holder)
    }

    /**
     * Composable for close button in toolbar.
     *
     * @param activity Activity instance for finishing
     */
    class CloseToolbarComposable(
        private val activity: Activity?,
    ) {

        /**
         * Renders the close button.
         */
        @Composable
        fun renderCloseButton() {
            CommonToolbarNavigation(
                onClick = { finishActivity(activity = activity) },
                type = ToolbarMenuType.CLOSE,
            )
        }

        /**
         * Finishes the activity.
         */
        private fun finishActivity(activity: Activity?) {
            activity?.finish()
        }
    }

    /**
     * Result of the resume effect; nothing is released on pause or dispose.
     */
    class ResumeEffectDisposable(
        private val holder: LifecycleResumePauseEffectScope,
    ) : LifecyclePauseOrDisposeEffectResult {
        /**
         * Called when the screen pauses or leaves the composition.
         */
        override fun runPauseOrOnDisposeEffect() {
        }
    }

    /**
     * Scrolls to the item named by the activity's scroll_screen extra, then removes the extra.
     */
    @Composable
    private fun scrollIndexIfNeeded(state: LazyListState) {
        val context = LocalContext.current
        SchemeContextUtils.getActivityIntent(context = context)?.also {
            if (it.hasExtra("scroll_screen")) {
                // The extra must hold a SettingScreenItem; any other value, null included, makes
                // this cast throw.
                val screen = it.getSerializableExtra("scroll_screen") as SettingScreenItem

                // The scroll runs in an effect because scrollToItem suspends and cannot be called
                // during composition.
                LaunchedEffect(key1 = Unit) {
                    state.scrollToItem(index = screen.ordinal)
                }
                // Removing the extra keeps later recompositions, and a screen rebuilt from the
                // same intent, from scrolling again.
                it.removeExtra("scroll_screen")
            }
        }
    }

    /**
     * Scrolls to the requested item if needed and returns the same state.
     */
    @Composable
    fun scrollIndex(state: LazyListState): LazyListState {
        // This runs while the LazyColumn's state argument is evaluated, so the check happens on
        // each composition of the list.
        scrollIndexIfNeeded(state = state)
        return state
    }
}
