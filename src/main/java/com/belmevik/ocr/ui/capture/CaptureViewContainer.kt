/*
 * Connects the capture layout binding to an OCRProcessor. Camera frames go to processFrame, and
 * onProcess is used both as the manual-capture callback and as the detector's angle listener.
 * Scan-mode flags passed in from outside decide which tabs, guide and manual button are shown.
 * Clicks on the tabs are reported through onClickScanType, while the manual button raises the
 * processor's takeManual flag. The scan mode used by frame processing changes only through
 * setAutoScan, separately from the views.
 */
package com.belmevik.ocr.ui.capture

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.LifecycleOwner
import com.belmevik.ocr.bridge_interface.config.Config
import com.belmevik.ocr.ui.R
import com.belmevik.ocr.ui.databinding.OcrCaptureLayoutBinding
import com.belmevik.ocr.ui.ext.setAutoScanBackground
import com.belmevik.ocr.ui.ext.setAutoScanTextColor
import com.belmevik.ocr.ui.ext.setInvisible
import com.belmevik.ocr.ui.ext.setVisible
import com.belmevik.ocr.ui.ext.setupCamera

class CaptureViewContainer(
    private val binding: OcrCaptureLayoutBinding,
    private val ocrProcessor: OCRProcessor,
    val onProcess: (Context?, Bitmap?) -> Unit,
    private val onClickScanType: (Boolean) -> Unit
) {

    /**
     * Starts the camera bound to the lifecycle and passes each delivered frame to processFrame,
     * with onProcess as the capture callback.
     */
    fun initView( lifecycleOwner: LifecycleOwner) {
        binding.bcardCaptureCameraView.setupCamera(lifecycleOwner) {
            ocrProcessor.processFrame(it, onProcess)
        }
        binding.bcardCaptureGuide.text =
            Config.getConfig().captureGuide.run {
                // A blank configured guide, such as one made only of spaces, falls back to the
                // string resource.
                this.ifBlank {
                    binding.root.resources.getString(R.string.capture_guide)
                }
            }
    }

    /**
     * Gives the detector the preview and crop views and registers onProcess for angle-based
     * captures.
     */
    fun initObteRio() {
        ocrProcessor.setupPreview(
            view = binding.root,
            cameraView = binding.bcardCaptureCameraView,
            cropView = binding.bcardCaptureCropImage,
        )
        ocrProcessor.setDetectCardAngleListener(onProcess)
    }

    /**
     * The auto and manual tab labels and backgrounds receive opposite flags, and multi-window mode
     * hides the tabs and the guide.
     */
    fun updateScanViews(isAutoScan: Boolean, isMultiWindowMode: Boolean) {
        binding.run {

            bcardCaptureAutoScan.setAutoScanTextColor(isAutoScan)
            bcardCaptureAutoScan.setVisible(isMultiWindowMode.not())
            bcardCaptureManualScan.setAutoScanTextColor(isAutoScan.not())
            bcardCaptureManualScan.setVisible(isMultiWindowMode.not())

            bcardCaptureAutoScanView.setAutoScanBackground(isAutoScan)
            bcardCaptureAutoScanView.setVisible(isMultiWindowMode.not())
            bcardCaptureManualScanView.setAutoScanBackground(isAutoScan.not())
            bcardCaptureManualScanView.setVisible(isMultiWindowMode.not())

            bcardCaptureGuide.setVisible(isMultiWindowMode.not())

            // The manual button is hidden while auto scan is on.
            bcardCaptureManualButton.setInvisible(isAutoScan)

            // Multi-window mode overrides the step above and hides the button even in manual mode.
            if (isMultiWindowMode) {
                bcardCaptureManualButton.setVisible(false)
            }
        }
    }

    /**
     * Switches only the processor's frame path; the tab views change through updateScanViews.
     */
    fun setAutoScan(isAutoScan: Boolean) {
        ocrProcessor.setAutoScan(isAutoScan)
    }

    fun setupClickListeners() {

        binding.run {
            bcardCaptureAutoScan.setOnClickListener {
                onClickScanType.invoke(true)
            }

            bcardCaptureManualScan.setOnClickListener {
                onClickScanType.invoke(false)
            }

            bcardCaptureManualButton.setOnClickListener {
                // Raises a one-shot request that processFrame clears on the next frame it handles
                // in manual mode, so one press gives at most one capture.
                ocrProcessor.takeManual.set(true)
            }
        }
    }

}
