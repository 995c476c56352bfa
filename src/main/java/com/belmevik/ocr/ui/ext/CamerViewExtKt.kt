package com.belmevik.ocr.ui.ext

import frame.BottomSheetAction
import androidx.lifecycle.LifecycleOwner
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.controls.Audio

fun CameraView.setupCamera(
    lifecycleOwner: LifecycleOwner,
    frameProcessor: ((BottomSheetAction) -> Unit)
) {
    setAudio(Audio.OFF)
    t()
    // setLifecycleOwner makes the camera open and close with lifecycleOwner's lifecycle.
    setLifecycleOwner(lifecycleOwner)
    m {
        frameProcessor.invoke(it)
    }
}
