/*
 * Opens an office document in a WebView-based screen, in either edit or simple mode depending on
 * which intent factory built the intent. The two factories write different extras. onCreate reads
 * them, defaulting missing strings to empty and flags to false, pushes the mode flags into
 * ViewerViewModel and then shows OfficeViewerScreen with the file id, download URL and a custom
 * WebViewClient. That client sees every resource request the page makes. When a request URL
 * contains the download keyword, it asks the view model to download the current file and shows a
 * toast.
 */
package com.rennedex.works.drive.ui.viewer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.viewModels
import app.transfer.TransferManager
import app.ui.common.ToastHelper
import app.viewer.viewmodel.ViewerViewModel
import com.rennedex.works.drive.R
import com.rennedex.works.drive.support.WebUrlAction
import javax.inject.Inject
import viewer.compose.OfficeViewerScreen

class OfficeViewerActivity : OfficeViewerBaseActivity() {

    companion object {
        const val FILE_ID = "fileId"
        const val DOWNLOAD_URL = "downloadUrl"
        const val EDIT_MODE = "editMode"
        const val SIMPLE_MODE = "simpleMode"
        const val DOC_VIEWER_VERSION = "docViewerVersion"

        /**
         * Sets neither DOWNLOAD_URL nor SIMPLE_MODE, so onCreate reads an empty download URL and
         * simple mode false.
         */
        fun createEditIntent(context: Context, fileId: String?, version: String?, isEditMode: Boolean = false): Intent =
            Intent(context, OfficeViewerActivity::class.java).apply {
                putExtra(FILE_ID, fileId)
                putExtra(DOC_VIEWER_VERSION, version)
                putExtra(EDIT_MODE, isEditMode)
            }

        fun createSimpleIntent(context: Context, fileId: String?, downloadUrl: String?, version: String?): Intent =
            Intent(context, OfficeViewerActivity::class.java).apply {
                putExtra(FILE_ID, fileId)
                putExtra(DOWNLOAD_URL, downloadUrl)
                putExtra(DOC_VIEWER_VERSION, version)
                putExtra(EDIT_MODE, false)
                putExtra(SIMPLE_MODE, true)
            }
    }

    private val viewModel: ViewerViewModel by viewModels()

    private val webViewClient = OfficeViewerWebViewClient(this)

    @Inject
    lateinit var transferManager: TransferManager

    override fun isBackNavigationEnabled(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is registered as a lifecycle observer before the mode flags are set and
        // the content is shown.
        lifecycle.addObserver(viewModel)

        val fileId = intent?.getStringExtra(FILE_ID) ?: ""
        val downloadUrl = intent?.getStringExtra(DOWNLOAD_URL) ?: ""
        val editMode = intent?.getBooleanExtra(EDIT_MODE, false) ?: false
        val simpleMode = intent?.getBooleanExtra(SIMPLE_MODE, false) ?: false
        viewModel.setEditMode(editMode)
        viewModel.setSimpleMode(simpleMode)

        setContentWithTheme {
            OfficeViewerScreen(fileId, downloadUrl, webViewClient)
        }
    }

    class OfficeViewerWebViewClient(private val activity: OfficeViewerActivity) : WebViewClient() {
        override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
            timber.log.Timber.Forest.d("WebViewContent shouldInterceptRequest request : \nheader : ${request?.requestHeaders}\nurl : ${request?.url}")
            // A null result lets the WebView fetch the resource itself. A download match only
            // skips the super call; it does not block the request.
            if (activity.handleDownloadRequest(request)) return null
            return super.shouldInterceptRequest(view, request)
        }
    }

    private fun handleDownloadRequest(request: WebResourceRequest?): Boolean {
        // The file id is read again from the intent and is empty when absent. Each matching
        // request starts a new download and toast, so a page that requests the download URL twice
        // downloads the file twice.
        val fileId = intent?.getStringExtra(FILE_ID) ?: ""
        var downloadRequested = false
        request?.url?.toString()?.let { urlString ->
            if (urlString.contains(WebUrlAction.DOWNLOAD.keyword)) {
                viewModel.fileDownload(fileId)
                ToastHelper.showResource(R.string.common_toast_current_download)
                downloadRequested = true
            }
        }
        return downloadRequested
    }
}
