package filelist

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import component.ComponentProvider
import factory.ViewModelFactories
import manager.ComponentManager

/**
 * A host for one tab's screen in tests, reaching the object graph as the app's activities do
 * (ComponentProvider), so that hiltViewModel() inside the tab's navigation graph is served by it.
 */
class TabHostActivity : AppCompatActivity(), ComponentProvider {
    private val manager = ComponentManager(this)

    override fun getGeneratedComponent(): Any = manager.generatedComponent

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelFactories.create(this, super.defaultViewModelProviderFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(com.rennedex.works.drive.R.style.AppTheme)
        super.onCreate(savedInstanceState)
    }
}
