/*
 * Decides per camera frame whether to run OneObteRio detection and delivers captured bitmaps to a
 * callback. In auto mode, the onDetecting flag acts as a lock so only one detectCardAngle call
 * runs at a time. The angle listener then decides whether a result is captured. In manual mode,
 * the takeManual flag turns one button press into a single cropped frame. Both flags are atomic
 * because frames and detector callbacks may arrive on other threads.
 */
package com.belmevik.ocr.ui.capture

import com.otaliastudios.cameraview.frame.Frame
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import com.belmevik.ocr.ui.libs.OneObteRio
import com.pelvenia.ai.obterio.CardResult
import com.otaliastudios.cameraview.CameraView
import java.util.concurrent.atomic.AtomicBoolean

class OCRProcessor(
    val context: Context?,
    val obteRio: OneObteRio
) {

    /**
     * True means no auto detection is running; a frame claims it by switching it to false.
     */
    private var onDetecting = AtomicBoolean(true)

    val takeManual: AtomicBoolean = AtomicBoolean(false)

    /**
     * Plain field, not atomic, read on every processed frame.
     */
    private var autoScan: Boolean = true

    fun setupPreview(view: View, cameraView: CameraView, cropView: ImageView) {
        obteRio.initDetector(
            view = view,
            cameraView = cameraView,
            cropImage = cropView
        )
    }

    fun processFrame(
        frame: Frame,
        onDetect: (Context?, Bitmap?) -> Unit
    ) {

        if (autoScan) {
            // Only one frame at a time wins this swap, and frames arriving while it is false are
            // dropped.
            val compareAndSet = onDetecting.compareAndSet(true, false)

            if (compareAndSet) {
                obteRio.detectCardAngle(frame)
                    .apply {
                        // Re-arms detection once detectCardAngle returns; its return value is
                        // discarded.
                        onDetecting.set(true)
                    }
            }
        } else {
            // compareAndSet succeeds only when a request is pending; for example, one press
            // followed by two frames crops only the first.
            takeManual.compareAndSet(true, false).takeIf { it }?.run {
                onDetect.invoke(context, obteRio.cropFrameToBitmap(frame))
            }
        }
    }

    fun setAutoScan(autoScan: Boolean) {
        this.autoScan = autoScan
    }

    fun setDetectCardAngleListener(
        onDetect: (Context?, Bitmap?) -> Unit
    ) {
        // Captures only when the angle lies in 89 to 91 inclusive (90.4 passes, 88.9 is skipped)
        // and isBlurryImage reports the bitmap sharp. Other results leave onDetecting unchanged,
        // and onError sets it back to true.
        obteRio.initDetectCardAngleListener(onSuccess = {

            if (it.angle in 89f..91f) {
                // 각도가 90°에 근접하다면 촬영
                it.bitmap?.let { bitmap ->

                    if (!obteRio.isBlurryImage(bitmap, 330)) {
                        obteRio.apply {
                            this.result = this.detectCard(bitmap)
                        }
                        // On SUCCESS the detected card bitmap is delivered, otherwise the raw
                        // angle-result bitmap; both branches clear onDetecting first.
                        if (obteRio.result?.resultCode == CardResult.SUCCESS) {
                            onDetecting.set(false)
                            onDetect.invoke(context, obteRio.result?.bitmap)
                        } else onDetecting.set(false).apply {
                            onDetect.invoke(context, it.bitmap)
                        }
                    }
                }
            }

        },
            onError = {
                onDetecting.set(true)
            })
    }


}
