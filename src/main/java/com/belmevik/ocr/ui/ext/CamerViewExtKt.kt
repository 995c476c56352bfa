/*
 * Sets up a CameraView for silent frame analysis, with its lifecycle bound to the given owner.
 */
package com.belmevik.ocr.ui.ext

import com.otaliastudios.cameraview.frame.Frame
import androidx.lifecycle.LifecycleOwner
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.controls.Audio

fun CameraView.setupCamera(
    lifecycleOwner: LifecycleOwner,
    frameProcessor: ((Frame) -> Unit)
) {
    setAudio(Audio.OFF)
    // Earlier processors are removed first, so only this callback gets each frame.
    clearFrameProcessors()
    setLifecycleOwner(lifecycleOwner)
    addFrameProcessor {
        frameProcessor.invoke(it)
    }
}
