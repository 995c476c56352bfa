/*
 * Wraps the ObteRio card detector for camera frames. It builds VisionImage inputs from NV21 frame
 * bytes or from bitmaps, maps rotation to the detector's constants, and, once both views are
 * stored, prepares a crop covering the mask view's area. initDetector must store the detector and
 * views before any detection, blur or listener call. detectCardAngle returns nothing: its results
 * reach the callbacks set through initDetectCardAngleListener.
 */
package com.belmevik.ocr.ui.libs

import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.view.View
import android.widget.ImageView
import com.pelvenia.ai.obterio.CardAngleListener
import com.pelvenia.ai.obterio.CardAngleResult
import com.pelvenia.ai.obterio.ObteRio
import com.pelvenia.ai.obterio.CardResult
import com.pelvenia.ai.common.VisionImage
import com.pelvenia.ai.common.VisionImageCropMetadata
import com.pelvenia.ai.common.VisionImageMetadata
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.size.Size
import com.otaliastudios.cameraview.frame.Frame

/**
 * initDetector must succeed before any detect or listener call; otherwise the lateinit
 * obteRio throws on access.
 */
class OneObteRio {
    private lateinit var obteRio: ObteRio
    internal var result: CardResult? = null

    private var cameraView: CameraView? = null
    private var cropImage: ImageView? = null

    private fun createCropMetadata(
        frameSize: Size,
        rotateDegrees: Int
    ): VisionImageCropMetadata? {
        // Both views are needed: cropImage is the mask and cameraView the parent that the frame
        // fills. If either is missing, the crop is null and the full frame is used. The extra
        // margin is 0, so the crop matches the mask.
        return if (cropImage != null && cameraView != null)
            VisionImageCropHelper.createCropMetadata(
                cropImage!!,
                cameraView!!,
                frameSize,
                rotateDegrees,
                0
            )
        else
            null
    }

    // Maps a rotation in degrees to the detector's quarter-turn index.
    private fun toRotationIndex(degrees: Int): Int {
        // Any value that is not exactly 0, 90, 180 or 270, such as -90 or 45, is treated as no
        // rotation.
        return when (degrees) {
            0 -> VisionImageMetadata.ROTATION_0
            90 -> VisionImageMetadata.ROTATION_90
            180 -> VisionImageMetadata.ROTATION_180
            270 -> VisionImageMetadata.ROTATION_270
            else -> VisionImageMetadata.ROTATION_0
        }
    }

    internal fun detectCard(bitmap: Bitmap) =
        obteRio.detectCard(VisionImage.fromBitmap(bitmap))

    internal fun detectCardAngle(frame: Frame) {
        // Width and height are the unrotated frame size. Rotation travels separately in the
        // metadata.
        val metadata = VisionImageMetadata.Builder()
            .setRotation(toRotationIndex(frame.rotation))
            .setWidth(frame.size.width)
            .setHeight(frame.size.height)
            .setFormat(ImageFormat.NV21).build()

        val image =
            VisionImage.fromByteArray(frame.getData<ByteArray>(), metadata)

        // Uses the same frame size and rotation as the metadata, so the mask is mapped in the
        // displayed orientation.
        createCropMetadata(frame.size, frame.rotation)?.let {
            image.withCropMetadata(it)
        }

        obteRio.detectCardAngle(image)
    }

    /**
     * Builds the image the same way as detectCardAngle but returns it as a Bitmap instead of
     * passing it to the detector.
     */
    internal fun cropFrameToBitmap(frame: Frame): Bitmap {
        val metadata = VisionImageMetadata.Builder()
            .setRotation(toRotationIndex(frame.rotation))
            .setWidth(frame.size.width)
            .setHeight(frame.size.height)
            .setFormat(ImageFormat.NV21).build()

        val image =
            VisionImage.fromByteArray(frame.getData<ByteArray>(), metadata)
        createCropMetadata(frame.size, frame.rotation)?.let {
            image.withCropMetadata(it)
        }
        return image.bitmap
    }

    internal fun initDetector(view: View?, cameraView: CameraView?, cropImage: ImageView?) {
        // If any argument is null, nothing is stored, obteRio stays uninitialised, and later calls
        // throw UninitializedPropertyAccessException. view is only checked for null.
        if (view != null && cameraView != null && cropImage != null) {
            this.obteRio = ObteRio.getInstance()
            this.cameraView = cameraView
            this.cropImage = cropImage
        }
    }

    internal fun initDetectCardAngleListener(onSuccess: (CardAngleResult) -> Unit, onError: () -> Unit) {
        obteRio.setCardAngleListener(object : CardAngleListener {
            override fun onAngleDetect(result: CardAngleResult) {
                onSuccess.invoke(result)
            }

            // The error code is dropped, so callers learn only that detection failed.
            override fun onError(errorCode: Int) {
                onError.invoke()
            }
        })
    }

    /**
     * threshold is passed to ObteRio unchanged, and ObteRio defines its scale.
     */
    internal fun isBlurryImage(bitmap: Bitmap, threshold: Int) =
        obteRio.isBlurryImage(VisionImage.fromBitmap(bitmap), threshold)

    companion object
}
