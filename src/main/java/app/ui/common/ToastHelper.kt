/*
 * Shows long toasts with the application context, cancelling the previous toast first so a new
 * message replaces it rather than queueing behind it; the string resource helpers resolve text and
 * delegate to showMessage.
 */
package app.ui.common

import timber.log.Timber
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.rennedex.works.drive.WorksDriveApplication

object ToastHelper {
    private var toast: Toast? = null

    fun showResource(resId: Int) {
        showMessage(WorksDriveApplication.getInstance().getString(resId))
    }

    fun showFormatted(resId: Int, vararg formatArgs: Any?) {
        showMessage(WorksDriveApplication.getInstance().getString(resId, *formatArgs))
    }

    fun showMessage(message: String?) {
        try {
            toast?.cancel()
            val newToast = Toast.makeText(WorksDriveApplication.getInstance(), message, Toast.LENGTH_LONG)
            if (newToast != null) {
                newToast.show()
            }
            // The toast is stored only after show, so a failed attempt leaves the old reference
            // for the retry to cancel.
            toast = newToast
        } catch (e: RuntimeException) {
            // Retry on the main thread
            Handler(Looper.getMainLooper()).post {
                showMessage(message)
            }
        } catch (e: Exception) {
            Timber.tag("System").e(e, "ShowToast Failed. message : $message")
        }
    }
}
