/*
 * Hosts the main tab screen. On creation a coroutine resolves the start tab from the launching
 * intent's scheme host and reads two user settings once. It then sets the Compose content with a
 * bottom bar built from those settings. The same coroutine then keeps collecting access policy
 * events from the event bus, and the first event finishes the activity and removes its task.
 */
package com.rennedex.works.drive.ui

import accesspolicy.AccessPolicyEvent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.lifecycleScope
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import app.maintab.MainTabContent
import app.maintab.MainTabViewModel
import com.rennedex.works.drive.ui.scheme.SchemeHost
import com.rennedex.works.drive.ui.search.SearchActivity
import event.EventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import scheme.SchemeContextUtils

class MainTabActivity : MainTabBaseActivity() {

    private val mainTabViewModel: MainTabViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lifecycleScope.launch {
            val schemeHost = SchemeContextUtils.getSchemeHost(this@MainTabActivity)
            val startNavItem = schemeHost?.resolveNavItem(intent)
            val firstScreen = mainTabViewModel.getFirstScreen(startNavItem)

            // first() takes only the current value of each setting, so a later change does not
            // alter the tab list until the activity is created again.
            val showMy = userDataRepository.getUsePrivateFolder().first()
            val showSolreza = userDataRepository.getUseMessage().first()

            // The content is set in a child coroutine, so the outer coroutine goes on to the event
            // collection below without waiting for it.
            launch(Dispatchers.Main) {
                setContentWithTheme {
                    val navController = rememberNavController()
                    val backStackEntry = navController.currentBackStackEntryAsState().value
                    val currentRoute = backStackEntry?.destination?.route

                    // The Favorite route gets the background color behind the status bar, and
                    // every other route gets the surface color, including a null route before
                    // navigation starts.
                    if (currentRoute == BottomNavItem.Favorite.screen.pinLabel) {
                        window.statusBarColor = MaterialTheme.colorScheme.background.toArgb()
                    } else {
                        window.statusBarColor = MaterialTheme.colorScheme.surface.toArgb()
                    }

                    // Tab order is fixed here, and My and Solreza appear only when their settings
                    // allow.
                    val navItems = mutableListOf<BottomNavItem>().apply {
                        add(BottomNavItem.Favorite)
                        if (showMy) {
                            add(BottomNavItem.My)
                        }
                        add(BottomNavItem.Share)
                        if (showSolreza) {
                            add(BottomNavItem.Solreza)
                        }
                        add(BottomNavItem.More)
                    }

                    MainTabContent(
                        startDestination = firstScreen.screen.pinLabel,
                        navController = navController,
                        navItems = navItems,
                    )
                }

                // For the SEARCH host, the search screen opens on top of the tabs right after the
                // content is set.
                if (schemeHost == SchemeHost.SEARCH) {
                    startActivity(SearchActivity.createIntent(this@MainTabActivity))
                }
            }

            // This collection runs until lifecycleScope is cancelled or the flow ends, and any
            // AccessPolicyEvent closes the activity and removes it from the recent tasks.
            EventBus.events
                .filterIsInstance<AccessPolicyEvent>()
                .collectLatest {
                    // ensureActive throws if the scope is already cancelled, so an activity that
                    // is being destroyed is not asked to finish again.
                    currentCoroutineContext().ensureActive()
                    finishAndRemoveTask()
                }
        }
    }
}
