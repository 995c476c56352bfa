/*
 * Shows the captured card images in a pager and lets the user either send them for recognition or
 * go back to recapture one side. onViewCreated wires everything in a fixed order: the menu action,
 * window and orientation setup, the retake button, the pager, the response and error observers,
 * then the back handler. The view model is scoped to the host activity, so the images, face and
 * parse state it holds are shared with other fragments of that activity. A successful response is
 * returned to the caller as the activity result and ends the activity. An error leaves the user on
 * this screen with a toast.
 */
package com.belmevik.ocr.integration.preview

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.belmevik.ocr.bridge_interface.preview.OnClickRetakeButtonListener
import com.belmevik.ocr.business_logic.BusinessCardPreference
import com.belmevik.ocr.business_logic.BusinessCardViewModel
import com.belmevik.ocr.business_logic.network.BusinessCardApi
import com.belmevik.ocr.business_logic.network.BusinessCardApiClient
import com.belmevik.ocr.integration.BusinessCardActivity
import com.belmevik.ocr.model.BusinessCardFace
import com.belmevik.ocr.model.network.OCRError
import com.belmevik.ocr.ui.R
import com.belmevik.ocr.ui.databinding.OcrPreviewLayoutBinding
import com.belmevik.ocr.ui.ext.addPreviewMenu
import com.belmevik.ocr.ui.ext.dismissProgressDialog
import com.belmevik.ocr.ui.ext.setupPreviewToolbar
import com.belmevik.ocr.ui.ext.showProgressDialog
import com.belmevik.ocr.ui.preview.PreviewAdapter
import com.belmevik.ocr.ui.preview.PreviewViewContainer
import kotlinx.coroutines.launch

class BusinessCardPreviewFragment : Fragment(), OnClickRetakeButtonListener {

    private lateinit var previewAdapter: PreviewAdapter
    private lateinit var layoutBinding: OcrPreviewLayoutBinding

    /**
     * Lazy because layoutBinding is lateinit and only set in onCreateView, so the first access
     * must come after the view is inflated.
     */
    private val previewViewContainer: PreviewViewContainer by lazy {
        PreviewViewContainer(layoutBinding, this)
    }

    /**
     * The factory lambda is only consulted when the activity does not already hold this view
     * model; otherwise the existing instance is reused.
     */
    private val viewModel: BusinessCardViewModel by activityViewModels {
        BusinessCardViewModel.provideFactory(
            BusinessCardPreference(activity),
            BusinessCardApiClient(BusinessCardApi.create())
        )
    }

    private fun applyFullscreen() {
        activity?.apply {
            // In multi-window mode the fullscreen flag is cleared; otherwise it is set.
            if (isInMultiWindowMode) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        }
    }

    private fun initAdapter() {
        previewAdapter = PreviewAdapter()
        // The image map's values are copied into a list in the map's iteration order. The trailing
        // lambda reads viewModel.ready each time it is called rather than once here.
        previewViewContainer.setupPager(
            previewAdapter,
            viewModel.images.values.toList()
        ) { viewModel.ready }
    }

    private fun lockPortraitOrientation() {
        activity?.run {
            // PORTRAIT keeps the activity in portrait whatever the device rotation.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    private fun initPreviewContainer() {
        previewViewContainer.setupRetakeButton()
    }

    /**
     * The safe cast yields null when the host is not a BusinessCardActivity, and then nothing
     * happens.
     */
    private fun notifyActivity() {
        (activity as? BusinessCardActivity?)?.showCaptureFragment()
    }

    private fun observeEvents() {
        lifecycleScope.launch {
            viewModel.observeResponseState(this, viewLifecycleOwner) { response ->
                dismissProgressDialog()
                // The progress dialog is dismissed for every emission, null included. Only a
                // non-null response is put under the "ocr_response" extra with RESULT_OK before
                // the activity finishes.
                response?.let {
                    val i = Intent()
                    i.putExtra("ocr_response", response)
                    activity?.setResult(Activity.RESULT_OK, i)
                    activity?.finish()
                }
            }
        }
        lifecycleScope.launch {
            viewModel.observeErrorState(this, viewLifecycleOwner) { error ->
                dismissProgressDialog()
                error?.let {
                    // An OCRError gets the recognition message, and any other error type gets the
                    // general message.
                    if (error is OCRError) {
                        Toast.makeText(
                            context,
                            R.string.ocr_recognition_error_message,
                            Toast.LENGTH_LONG
                        ).show()
                    } else {
                        Toast.makeText(
                            context,
                            R.string.ocr_general_error_message,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }
    }

    private fun registerBackCallback() {
        activity?.run {
            // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed.
            // Being enabled and added last, it takes precedence over earlier callbacks and makes
            // Back finish the whole activity.
            onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        activity?.finish()
                    }
                }
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        layoutBinding = OcrPreviewLayoutBinding.inflate(inflater, container, false)
        setupPreviewToolbar(layoutBinding.toolbar)
        return layoutBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The menu action shows a progress dialog and starts parsing. One of the observers set up
        // in observeEvents dismisses the dialog when a response or an error arrives.
        addPreviewMenu {
            showProgressDialog()
            viewModel.parse()
        }
        applyFullscreen()
        lockPortraitOrientation()
        // This is the first access to previewViewContainer, which creates it from the now-inflated
        // binding.
        initPreviewContainer()
        initAdapter()
        observeEvents()
        registerBackCallback()
    }

    /**
     * The position argument is ignored. The face comes from the pager's current page index; for
     * example, page 0 becomes BusinessCardFace.fromIndex(0). The face is set before capture is
     * stopped and the activity is asked to show the capture fragment.
     */
    override fun onRetakeButtonClick(position: Int) {
        viewModel.run {
            face = BusinessCardFace.fromIndex(layoutBinding.bcardPreviewViewpager.currentItem)
            stopCapture()
            notifyActivity()
        }
    }

    companion object {
        private val TAG = BusinessCardPreviewFragment::class.simpleName

        /**
         * Exposes the private TAG, which is nullable because simpleName can be null.
         */
        val tag: String? get() = TAG
    }
}
