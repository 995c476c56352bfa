/*
 * Supplies the view shown as a splash screen and picks where that view comes from once, at
 * construction, by platform level. On API 31 and above the view is the SplashScreenView handed to
 * the two-argument constructor. Below that, a layout is inflated and added to the window's root
 * view before construction finishes.
 */
package app.splash

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.window.SplashScreenView
import com.rennedex.works.drive.R

/** Provides the splash screen view, backed by the platform view on API level >= 31. */
@SuppressLint("ViewConstructor")
public class SplashScreenProvider {

    private val impl: LegacySplashImpl
    /**
     * Runs the one-argument constructor first, so impl already exists when platformView is
     * assigned on it.
     */
    public constructor(platformView: SplashScreenView, ctx: Activity) : this(ctx) {
        (impl as PlatformSplashImpl).platformView = platformView
    }
    public constructor(ctx: Activity) {
        // attach runs at once, so on older levels the layout is already on screen when the
        // constructor returns.
        impl = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PlatformSplashImpl(ctx)
        } else {
            LegacySplashImpl(ctx)
        }.apply { 
            attach()
        }
    }

    public val view: View
        get() = impl.view

    private open class LegacySplashImpl(val activity: Activity) {
        /**
         * The lazy delegate means the layout is inflated only once per instance, on first access.
         */
        private val splashScreenView: ViewGroup by lazy {
            View.inflate(activity, R.layout.splash_screen_view, null) as ViewGroup
        }

        private val splashView: ViewGroup
            get() = splashScreenView

        open fun attach() {
            // If the content container is missing or its root view is not a ViewGroup, the splash
            // is silently not added.
            val contentView = activity.findViewById<ViewGroup>(android.R.id.content)?.rootView as? ViewGroup
            contentView?.addView(splashView)
        }

        open val view: ViewGroup
            get() = splashScreenView
    }

    private class PlatformSplashImpl(activity: Activity) : LegacySplashImpl(activity) {
        /**
         * Reading view before this is assigned throws UninitializedPropertyAccessException.
         */
        lateinit var platformView: SplashScreenView
        override fun attach() {
            // no-op: the platform view is supplied through platformView
        }

        override val view: SplashScreenView
            get() = platformView
    }
}
