/*
 * Routes incoming intents by action. onCreate and onNewIntent both feed handleIntent. Share
 * actions take content URIs from extras or clip data and launch the upload list for a result, and
 * this activity finishes when that result returns. View links may be unwrapped from a "urlscheme="
 * parameter and are checked for a newer version. They are then forwarded to SplashActivity in a
 * fresh task. Shares with no usable URI, and links with a newer version, show a dialog through the
 * view model instead of finishing.
 */
package com.rennedex.works.drive.ui.scheme

import timber.log.Timber
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.rennedex.works.drive.ui.SplashActivity
import com.rennedex.works.drive.ui.scheme.upload.SchemeUploadListActivity
import app.common.ActivityUtils
import scheme.SchemeComposableSingletons
import scheme.SchemeScreenViewModel
import scheme.SchemeUtils

/**
 * An activity that handles scheme (view) intents and share (send) intents.
 */
class SchemeActivity : SchemeActivityInjector() {

    /**
     * Activity-scoped view model through which this class requests the bad-request and update
     * dialogs.
     */
    private val schemeScreenViewModel: SchemeScreenViewModel by viewModels()

    // Registered at Activity creation (required by ActivityResultContracts). Any result
    // simply finishes SchemeActivity itself.
    private val schemeUploadLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { finish() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithTheme(SchemeComposableSingletons.schemeActivityLambda)
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent replaces the activity's intent property, which collectStreamUris reads instead
        // of its parameter.
        setIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent) {
        // Once ActivityUtils reports the activity destroyed, nothing is launched and no dialog is
        // requested.
        if (ActivityUtils.isActivityDestroyed(this)) {
            return
        }

        val logger = Timber.Forest
        logger.d("intent=%s, extras=%s", intent, intent.extras)
        logger.d("data=" + intent.data)

        // SEND and SENDTO share the single-item path.
        when (intent.action) {
            Intent.ACTION_VIEW -> handleViewIntent(intent)
            Intent.ACTION_SEND,
            Intent.ACTION_SENDTO -> handleSend(intent)
            Intent.ACTION_SEND_MULTIPLE -> handleSendMultiple(intent)
            else ->
                // If the intent doesn't have any of the actions above, it shouldn't be processed.
                finish()
        }
    }

    /**
     * Looks for one URI in three places, in order: the EXTRA_STREAM extra, the first clip item's
     * URI, then an EXTRA_STREAM extra on the first clip item's intent. The first hit launches the
     * upload list, and later places are not checked. With no hit, the bad-request dialog is shown.
     */
    private fun handleSend(intent: Intent) {
        var uri: Uri? = intent.getParcelableExtra(Intent.EXTRA_STREAM)
        if (uri != null) {
            schemeUploadLauncher.launch(SchemeUploadListActivity.createIntent(this, uri))
            return
        }
        val clipData = intent.clipData
        if (clipData != null) {
            // An empty clip returns here without the dialog and without finishing.
            if (clipData.itemCount <= 0) {
                return
            }
            val item = clipData.getItemAt(0)
            val itemUri = item?.uri
            if (itemUri != null) {
                schemeUploadLauncher.launch(SchemeUploadListActivity.createIntent(this, itemUri))
                return
            }
            uri = clipData.getItemAt(0)?.intent?.getParcelableExtra(Intent.EXTRA_STREAM)
            if (uri != null) {
                schemeUploadLauncher.launch(SchemeUploadListActivity.createIntent(this, uri))
                return
            }
        }

        schemeScreenViewModel.showBadRequestDialog()
    }

    /**
     * Sends every collected URI to the upload list in one launch; an empty collection shows the
     * bad-request dialog instead.
     */
    private fun handleSendMultiple(intent: Intent) {
        val uris = collectStreamUris()
        if (uris.isEmpty()) {
            schemeScreenViewModel.showBadRequestDialog()
            return
        }

        schemeUploadLauncher.launch(SchemeUploadListActivity.createIntentForUris(this, uris))
    }

    /**
     * An EXTRA_STREAM list is returned as is. Only when it is absent are the clip items' URIs
     * gathered, in clip order, and with neither the result is empty.
     */
    private fun collectStreamUris(): ArrayList<Uri> {
        val clipData = intent.clipData
        val streamUris = intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)
        if (streamUris != null) {
            return streamUris
        }
        val dataUris = arrayListOf<Uri>()
        if (clipData != null) {
            for (i in 0 until clipData.itemCount) {
                dataUris.add(clipData.getItemAt(i).uri)
            }
        }
        return dataUris
    }

    /**
     * A view intent with no data finishes at once. The host is read from the original URI before
     * any unwrapping, so the "auth" check below tests the outer link, while the version check and
     * the splash routing use the unwrapped one.
     */
    private fun handleViewIntent(intent: Intent) {
        var data = intent.data ?: run {
            finish()
            return
        }

        val uri = data

        val host = uri.host
        if (isAppHost(this, host)) {
            data = unwrapUrlScheme(data)
        }

        // A version above two stops here with the update dialog and leaves the activity open.
        if (isVersionAboveTwo(data)) {
            schemeScreenViewModel.showUpdateDialog()
            return
        }

        if (host == "auth") {
            // Auth links pass the whole URI as data, while the general path passes query
            // parameters as extras. Both clear the task so the splash starts a fresh one.
            val splashActivity = Intent(this, SplashActivity::class.java).apply {
                this.data = data
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            startActivity(splashActivity)
            finish()
            return
        }

        startActivity(buildSplashIntent(this, data))
        finish()
    }

    private fun unwrapUrlScheme(uri: Uri): Uri {
        val externalUri = uri.toString()
        return if (externalUri.contains("urlscheme=")) {
            Uri.parse(
                Uri.decode(
                    externalUri.substringAfter("urlscheme=")
                )
            )
        } else {
            uri
        }
    }

    /**
     * True only when the host equals a string resource looked up by its numeric id; a null host
     * never matches.
     */
    fun isAppHost(context: Context, value: String?): Boolean {
        return value == context.getString(2132017207)
    }

    /**
     * A NumberFormatException from the lookup counts as not above two; version=3 gives true and
     * version=2 gives false.
     */
    fun isVersionAboveTwo(uri: Uri): Boolean {
        return try {
            val version = SchemeUtils.getIntQueryParameter(uri, "version")
            version > 2
        } catch (e: NumberFormatException) {
            false
        }
    }

    /**
     * Builds an explicit intent to SplashActivity carrying each query parameter as a string extra
     * plus a "host" extra from SchemeHost.fromHost. It is flagged to start a new task and clear
     * the old one.
     */
    fun buildSplashIntent(context: Context, uri: Uri): Intent = Intent().apply {
        copyQueryParams(uri, this)

        val host = SchemeHost.fromHost(uri.host)

        putExtra("host", host)
        setClass(context, SplashActivity::class.java)
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }

    /**
     * Each distinct key is copied once with its first value, so "?a=1&a=2" yields extra a = "1".
     */
    fun copyQueryParams(uri: Uri, intent: Intent) {
        for (key in uri.queryParameterNames) {
            intent.putExtra(key, uri.getQueryParameter(key))
        }
    }
}
