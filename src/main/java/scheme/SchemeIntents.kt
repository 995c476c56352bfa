/*
 * Builds and normalizes deep-link URIs for the app's scheme, taken from the scheme_url_protocol
 * string resource. createFilesIntent opens the transfer-files host in a fresh task, and
 * replaceSchemeIfNeeded rewrites links from other supported schemes to the current one.
 */
package scheme

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.net.toUri
import com.rennedex.works.drive.R
import com.rennedex.works.drive.ui.scheme.SchemeHost
import timber.log.Timber
import java.util.Locale

object SchemeIntents {

    private fun Context.getSchemePrefix() = getString(R.string.scheme_url_protocol) + "://"

    private fun createViewIntent(uriScheme: Uri): Intent {
        return Intent().apply {
            action = Intent.ACTION_VIEW
            addCategory(Intent.CATEGORY_BROWSABLE)
            addCategory(Intent.CATEGORY_DEFAULT)
            // CLEAR_TASK only takes effect together with NEW_TASK, so the target starts a new task
            // with earlier activities cleared.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            data = uriScheme
        }
    }

    fun createFilesIntent(context: Context, tab: String): Intent {
        val uri = (context.getSchemePrefix() + SchemeHost.TRANSFER_FILES.host)
            .toUri()
            .buildUpon()
            .appendQueryParameter("version", "1")
            .appendQueryParameter("tab", tab)
            .build()

        return createViewIntent(uri)
    }

    fun isSupportedScheme(scheme: String): Boolean {
        val supportedScheme = arrayOf("ncsdrive", "worksdrive", "lineworksdrive")
        return supportedScheme.contains(scheme)
    }

    fun replaceSchemeIfNeeded(context: Context, uriString: String): String {
        val currentAppScheme = context.getString(R.string.scheme_url_protocol)
        // Lowercasing makes the match case-insensitive; a URI with no scheme gives "", which
        // matches neither check, so the input is returned unchanged.
        val original = uriString.toUri().scheme?.lowercase(Locale.ROOT) ?: ""

        // 지원하는 다른 스킴으로 들어온 경우 현재 앱의 스킴으로 치환한다.
        val replaced = if (original == currentAppScheme) {
            uriString
        } else {
            if (isSupportedScheme(original)) {
                Timber.d("replaceSchemeIfNeeded() original=$original, replaced=$currentAppScheme")
                uriString.replaceBefore("://", currentAppScheme)
            } else {
                uriString
            }
        }

        return replaced
    }
}
