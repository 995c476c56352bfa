/*
 * Defers building an Android Toast until show is called, and holds the context only through a weak
 * reference so a pending AppToast does not keep an Activity alive. The factory methods fix the
 * duration, and the formatted variants resolve their text at once from a string resource. At show
 * time createToast returns null, and nothing is shown, if the context was collected, the text is
 * null or the Activity is destroyed. Otherwise the toast is made with the application context.
 */
package com.belmevik.core.ui.support.toast

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import com.belmevik.core.ui.utils.UiUtils
import java.lang.ref.WeakReference

class AppToast private constructor(
    context: Context?,
    private val text: CharSequence?,
    private val duration: Int,
) {
    private val contextRef = WeakReference(context)

    /**
     * The lazy caches its first result, including null. A toast skipped once therefore stays
     * skipped on later show calls, and a toast that was built is reused.
     */
    private val toastLazy = lazy { createToast(this) }

    private fun getToast() = toastLazy.value

    fun show() {
        getToast()?.show()
    }

    companion object {
        fun makeLong(
            context: Context?,
            text: CharSequence?,
        ) = AppToast(
            context,
            text,
            duration = Toast.LENGTH_LONG,
        )

        /**
         * With a null context the text is also null, so show does nothing.
         */
        fun makeLongFormatted(
            context: Context?,
            @StringRes textResId: Int,
            vararg formatArgs: Any,
        ) = AppToast(
            context = context,
            text = context?.getString(textResId, *formatArgs),
            duration = Toast.LENGTH_LONG,
        )

        fun makeShort(
            context: Context?,
            text: CharSequence?,
        ) = AppToast(
            context = context,
            text = text,
            duration = Toast.LENGTH_SHORT,
        )

        fun makeShortFormatted(
            context: Context?,
            @StringRes textResId: Int,
            vararg formatArgs: Any,
        ) = AppToast(
            context = context,
            text = context?.getString(textResId, *formatArgs),
            duration = Toast.LENGTH_SHORT,
        )

        private fun createToast(toast: AppToast): Toast? {
            val context = toast.contextRef.get()
            val text = toast.text

            if (context != null && text != null) {
                // Only Activity contexts are checked for destruction; any other context goes
                // straight on to the toast.
                if (context is Activity && UiUtils.isActivityDestroyed(context)) {
                    return null
                }
                // The application context is used so the toast itself holds no Activity reference.
                return Toast.makeText(context.applicationContext, text, toast.duration)
            } else {
                return null
            }
        }
    }
}
