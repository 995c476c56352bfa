package com.rennedex.works.drive.ui.viewer

import com.rennedex.works.drive.ui.BaseActivity

/**
 * The base of the viewer activities: a BaseActivity, whose injection sets the viewer's @Inject
 * fields from the app's object graph along with its own.
 */
abstract class BaseViewerActivity : BaseActivity() {

    /** Viewers that show no bottom bar override this with false. */
    open val shouldShowBottomBar: Boolean
        get() = true

    /** Lays the viewer out edge to edge, under the system bars. Call before setting content. */
    protected fun setupWindow() {
        enableEdgeToEdge()
    }
}
