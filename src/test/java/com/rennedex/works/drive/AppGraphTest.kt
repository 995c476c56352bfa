/*
 * Checks that an activity wired like the app's base activities gets its injected Context and its
 * ViewModel from app.graph. The test registers a ProbeViewModel factory with graph.viewModel, then
 * builds the activity. During onCreate the context-available listener injects fields through the
 * AppComponent. The viewModels delegate asks defaultViewModelProviderFactory, which
 * ViewModelFactories builds over the default one, so the graph's entry creates the model with
 * get() and a SavedStateHandle.
 */
package com.rennedex.works.drive

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import component.ComponentProvider
import factory.ViewModelFactories
import manager.ComponentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import javax.inject.Inject

@RunWith(RobolectricTestRunner::class)
class AppGraphTest {

    /** A ViewModel that only the graph can build: the activity's own factory has no Context to give. */
    class ProbeViewModel(val context: Context, val handle: SavedStateHandle) : ViewModel()

    /** Joins the graph as the app's base activities do (InjectableActivity, SplashBaseActivity). */
    class ProbeActivity : ComponentActivity(), ComponentProvider {
        /**
         * Lazy, so the manager is first built when the injection listener asks for the component
         * during onCreate.
         */
        private val componentManager by lazy { ComponentManager(this) }

        @Inject
        lateinit var context: Context

        val probe: ProbeViewModel by viewModels()

        init {
            // Runs inside onCreate, so context is set by the time create() returns.
            addOnContextAvailableListener { (generatedComponent as AppComponent).injectBaseActivity(this) }
        }

        override fun getGeneratedComponent(): Any = componentManager.generatedComponent

        override val defaultViewModelProviderFactory: ViewModelProvider.Factory
            get() = ViewModelFactories.create(this, super.defaultViewModelProviderFactory)
    }

    @Test
    fun activitiesGetTheirFieldsAndViewModelsFromTheApplicationsGraph() {
        val app = ApplicationProvider.getApplicationContext<WorksDriveApplication>()
        // Registered before the activity exists; the activity's factory is asked for the model on
        // first access of probe.
        app.graph.viewModel { handle -> ProbeViewModel(get(), handle) }

        val activity = Robolectric.buildActivity(ProbeActivity::class.java).create().get()

        assertSame(app, activity.context)
        assertSame(app, activity.probe.context)
        // The provider caches per class, so a second lookup returns the same instance.
        assertSame(activity.probe, ViewModelProvider(activity)[ProbeViewModel::class.java])
        // A value written through the model's handle reads back, so a working SavedStateHandle
        // reached the model.
        activity.probe.handle["k"] = 1
        assertEquals(1, activity.probe.handle.get<Int>("k"))
    }
}
