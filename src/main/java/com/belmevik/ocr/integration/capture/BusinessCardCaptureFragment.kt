/*
 * Runs the camera capture screen for business cards. It inflates the capture layout and lazily
 * builds a CaptureViewContainer that sends captured images and auto-scan toggles to a view model
 * shared with the host activity. When that view model reports a new image, it opens the preview.
 * onCreateView must run before onViewCreated because the container reads binding the first time it
 * is used. Capture state comes back through observeEvents, which updates the scan views and
 * decides when to navigate.
 */
package com.belmevik.ocr.integration.capture

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.belmevik.ocr.business_logic.BusinessCardPreference
import com.belmevik.ocr.business_logic.BusinessCardViewModel
import com.belmevik.ocr.business_logic.network.BusinessCardApi
import com.belmevik.ocr.business_logic.network.BusinessCardApiClient
import com.belmevik.ocr.integration.BusinessCardActivity
import com.belmevik.ocr.model.BusinessCardFace
import com.belmevik.ocr.ui.capture.CaptureViewContainer
import com.belmevik.ocr.ui.capture.OCRProcessor
import com.belmevik.ocr.ui.databinding.OcrCaptureLayoutBinding
import com.belmevik.ocr.ui.ext.addCaptureMenu
import com.belmevik.ocr.ui.ext.setupCaptureToolbar
import com.belmevik.ocr.ui.libs.OneObteRio
import kotlinx.coroutines.launch

class BusinessCardCaptureFragment : Fragment() {
    private lateinit var binding: OcrCaptureLayoutBinding

    /**
     * Built on first access, so nothing may touch it before onCreateView assigns binding.
     * setupCaptureView is its first use. The callbacks forward to viewModel instead of keeping
     * state here.
     */
    private val captureViewContainer by lazy {
        val detector = OneObteRio()
        val ocrProcessor = OCRProcessor(activity, detector)
        CaptureViewContainer(
            binding,
            ocrProcessor,
            { context, image -> viewModel.addImage(context, image) },
            { autoScan -> viewModel.setAutoScan(autoScan) },
        )
    }

    /**
     * Scoped to the activity, so this fragment and the activity's other fragments share one
     * instance. The factory runs only when no instance exists yet.
     */
    private val viewModel: BusinessCardViewModel by activityViewModels {
        BusinessCardViewModel.provideFactory(
            BusinessCardPreference(activity),
            BusinessCardApiClient(BusinessCardApi.create()),
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = OcrCaptureLayoutBinding.inflate(inflater, container, false)
        setupCaptureToolbar(binding.toolbar)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the frame processors from the camera view once this fragment's view is torn
        // down, so they are not left attached to a destroyed layout.
        binding.bcardCaptureCameraView.clearFrameProcessors()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        addCaptureMenu(binding.bcardCaptureCameraView)
        adjustForMultiWindow()
        setupCaptureView()
        observeEvents()
    }

    /**
     * In multi-window mode, fullscreen is cleared and capture starts at once. Otherwise fullscreen
     * is set and restoreAutoScan is called instead of startCapture.
     */
    private fun adjustForMultiWindow() {
        if (activity?.isInMultiWindowMode == true) {
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            // Enable multi-window mode
            viewModel.setMultiWindowMode(true)
            viewModel.startCapture()
        } else {
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            // Disable multi-window mode
            viewModel.setMultiWindowMode(false)
            viewModel.restoreAutoScan()
        }
    }

    private fun setupCaptureView() {
        captureViewContainer.initView(viewLifecycleOwner)
        captureViewContainer.initObteRio()
        captureViewContainer.setupClickListeners()
    }

    private fun proceedToNextStep() {
        (activity as? BusinessCardActivity)?.showPreviewFragment()
    }

    /**
     * Does nothing unless imageUpdated is true. REAR differs from FRONT only in setting ready
     * before the preview opens.
     */
    private fun onImageUpdated(value: Boolean) {
        if (value) {
            when (viewModel.face) {
                BusinessCardFace.FRONT -> {
                    proceedToNextStep()
                }
                BusinessCardFace.REAR -> {
                    viewModel.ready = true
                    proceedToNextStep()
                }
            }
        }
    }

    private fun observeEvents() {
        lifecycleScope.launch {
            // For each emitted state, first checks for a new image, then syncs the container's
            // auto-scan flag and scan views with autoScan and multiWindowMode.
            viewModel.observeCaptureState(this, viewLifecycleOwner) { captureState ->
                onImageUpdated(captureState.imageUpdated)
                captureViewContainer.setAutoScan(captureState.autoScan)
                captureViewContainer.updateScanViews(
                    captureState.autoScan,
                    captureState.multiWindowMode,
                )
            }
        }
    }

    companion object {
        private val TAG = BusinessCardCaptureFragment::class.simpleName

        /**
         * Nullable because simpleName returns null for anonymous classes.
         */
        val tag: String? get() = TAG
    }
}
