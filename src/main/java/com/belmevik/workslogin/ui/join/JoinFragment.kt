/*
 * Hosts the domain-creation web page in a WebView and connects it to business card OCR. When the
 * page calls openJoinAccountOptions, the callback name is stored in JoinViewModel and an OCR
 * choice sheet is shown. A business card scan is launched through the Activity Result API, and its
 * response is passed back to the view model. The view model emits EvaluateJS events, which this
 * fragment collects while started and runs in the WebView. For the fragment's lifetime the
 * window's soft input mode is switched to resize, and the earlier mode is restored on destroy.
 */
package com.belmevik.workslogin.ui.join

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import com.belmevik.core.network.support.util.ChromiumLocaleUtils
import com.belmevik.core.ui.utils.UiUtils
import com.belmevik.ocr.integration.BusinessCardActivity
import com.belmevik.ocr.integration.config.BusinessCardConfigBuilder
import com.belmevik.ocr.integration.config.BusinessCardServerType
import com.belmevik.ocr.model.BusinessCardPurpose
import com.belmevik.ocr.model.network.OCRResponse
import com.belmevik.workslogin.R
import com.belmevik.workslogin.common.coresupport.LoginLocaleUtils
import com.belmevik.workslogin.config.Configuration
import com.belmevik.workslogin.databinding.FragmentJoinBinding
import com.belmevik.workslogin.model.LoginEvent
import com.belmevik.workslogin.model.LoginSuccessResult
import com.belmevik.workslogin.model.LoginType
import com.belmevik.workslogin.support.extension.getSerializableExtraCompat
import com.belmevik.workslogin.support.extension.repeatOnStarted
import com.belmevik.workslogin.ui.LoginDefaultWebViewFragment
import kotlinx.coroutines.flow.collectLatest

/**
 * 도메인 생성 웹뷰 화면 구성을 위한 Fragment 입니다.
 */
class JoinFragment : LoginDefaultWebViewFragment() {

    private lateinit var binding: FragmentJoinBinding

    private val viewModel: JoinViewModel by viewModels()

    /**
     * Soft input mode the activity had before this fragment changed it; onDestroy restores it.
     */
    private var savedSoftInputMode: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.window?.apply {
            // This is read before setSoftInputMode below, because otherwise the saved value would
            // already be ADJUST_RESIZE and the original mode would be lost.
            savedSoftInputMode = attributes.softInputMode

            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    /**
     * Sends the page callback with no OCR response, so the JSON carries option 0.
     */
    fun sendEmptyOcrResult() {
        viewModel.sendOcrResult()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = DataBindingUtil.inflate<FragmentJoinBinding>(
        inflater, R.layout.fragment_join, container, false
    ).apply {
        // Lets the data-bound layout observe view model state with the fragment's lifecycle.
        lifecycleOwner = this@JoinFragment
        viewModel = this@JoinFragment.viewModel
        // The lateinit binding is assigned here, and reading binding.joinWebview before
        // onCreateView has run throws.
        binding = this
    }.root

    override fun onDestroy() {
        activity?.window?.setSoftInputMode(savedSoftInputMode)

        super.onDestroy()
    }

    override fun onLoginViewReady() {
        super.onLoginViewReady()
        webView = binding.joinWebview
        loginWebViewOptions?.apply(webView, false)
        // The join client is installed only when the base class supplies a URL support object;
        // otherwise the WebView keeps its current client.
        webLoginUrlSupport?.let { support ->
            webView.webViewClient = JoinWebViewClient(this, support)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first page load reuses the retry path, so both the initial load and an error reload
        // load viewModel.loginUrl.
        handleLoadError()
    }

    override fun handleLoadError() {
        super.handleLoadError()
        // loginUrl is read on each call, so a reload picks up whatever join URL the support object
        // builds at that moment.
        webView.loadUrl(viewModel.loginUrl)
    }

    override fun onPostViewCreated() {
        repeatOnStarted {
            // collectLatest cancels the handling of a previous event when a new one arrives, and
            // events other than EvaluateJS are ignored here.
            viewModel.events.collectLatest { event ->
                if (event is LoginEvent.EvaluateJS) {
                    webView.evaluateJavascript(event.script, ::ignoreJsResult)
                }
            }
        }
    }

    fun launchBusinessCard() {
        // ALPHA and STAGE map to the matching OCR servers, and every other phase uses REAL.
        val serverType = when (loginManager.configuration.phase) {
            Configuration.Phase.ALPHA -> BusinessCardServerType.ALPHA
            Configuration.Phase.STAGE -> BusinessCardServerType.STAGE
            else -> BusinessCardServerType.REAL
        }

        BusinessCardConfigBuilder
            .newBuilder()
            .setAcceptLanguages(ChromiumLocaleUtils.chromiumLocaleList)
            .setDeviceLanguage(LoginLocaleUtils.getDeviceLanguage())
            .setUserAgent(loginManager.configuration.userAgent)
            .setServerType(serverType)
            .build()

        context?.let { context ->
            businessCardLauncher.launch(
                BusinessCardActivity.createIntent(
                    context,
                    BusinessCardPurpose.DOMAIN_CREATION
                )
            )
        }
    }

    override fun openJoinAccountOptions(callback: String) {
        // The callback name is stored before the sheet opens so that a later OCR result, or an
        // empty one, has a page function to call.
        viewModel.setOcrCallBack(callback)
        // Showing the sheet is a fragment transaction, so it is run on the main thread.
        UiUtils.runOnMainThread {
            showOcrJoinSheet()
        }
    }

    /**
     * Registered as a property initializer so the launcher exists before the fragment is started,
     * as the Activity Result API requires.
     */
    private val businessCardLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onBusinessCardResult(result)
    }

    private fun onBusinessCardResult(result: androidx.activity.result.ActivityResult) {
        val data = result.data
        // A cancelled scan or a result without data sends nothing to the page. With RESULT_OK but
        // no ocr_response extra, a null response is sent, which gives option 0.
        if (result.resultCode == android.app.Activity.RESULT_OK && data != null) {
            val ocrResponse = data.getSerializableExtraCompat(
                "ocr_response",
                OCRResponse::class.java
            )
            viewModel.sendOcrResult(ocrResponse)
        }
    }

    /**
     * The script's return value is not used.
     */
    private fun ignoreJsResult(@Suppress("UNUSED_PARAMETER") result: String?) {
        // NOP
    }

    private fun showOcrJoinSheet() {
        val bottomSheetDialog = OcrJoinBottomSheetDialog()
        bottomSheetDialog.show(childFragmentManager, OcrJoinBottomSheetDialog.tag)
    }

    override fun onLoginSuccess(loginSuccessResult: LoginSuccessResult) {
        // Accounts created through the join page are added with LoginType.NONE.
        addAccount(loginType = LoginType.NONE, loginSuccessResult = loginSuccessResult)
    }
}
