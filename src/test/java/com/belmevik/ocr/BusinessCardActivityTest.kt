package com.belmevik.ocr

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.belmevik.ocr.business_logic.BusinessCardPreference
import com.belmevik.ocr.integration.BusinessCardActivity
import com.belmevik.ocr.integration.capture.BusinessCardCaptureFragment
import com.belmevik.ocr.integration.config.BusinessCardConfigBuilder
import com.belmevik.ocr.integration.config.BusinessCardServerType
import com.belmevik.ocr.integration.preview.BusinessCardPreviewFragment
import com.belmevik.ocr.model.BusinessCardPurpose
import com.belmevik.ocr.model.network.OCRResponse
import com.belmevik.ocr.ui.R
import com.belmevik.ocr.ui.libs.VisionImageCropHelper
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.size.Size
import com.pelvenia.ai.common.VisionImageCropMetadata
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.camera.StubCamera
import stubs.server.StubServers

/** The capture job from BusinessCardActivity.createIntent, with the stand-in camera handing in a picture of a card. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BusinessCardActivityTest {

    @Before
    fun configure() {
        StubServers.start()
        BusinessCardConfigBuilder.newBuilder()
            .setAcceptLanguages("en-US")
            .setDeviceLanguage("en")
            .setUserAgent("test")
            .setServerType(BusinessCardServerType.REAL)
            .build()
    }

    private fun launch() = Robolectric.buildActivity(
        BusinessCardActivity::class.java,
        BusinessCardActivity.createIntent(ApplicationProvider.getApplicationContext(), BusinessCardPurpose.DOMAIN_CREATION)
    ).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    @Test
    fun createIntentOpensTheCaptureScreenAndTheScanModeIsKept() {
        val activity = launch()
        val fragment = activity.supportFragmentManager.findFragmentByTag(BusinessCardCaptureFragment.tag)
        assertTrue(fragment is BusinessCardCaptureFragment)
        assertEquals(activity.getString(R.string.capture_guide), activity.requireViewById<TextView>(R.id.bcard_capture_guide).text)
        assertEquals(View.INVISIBLE, activity.requireViewById<View>(R.id.bcard_capture_manual_button).visibility)

        activity.requireViewById<View>(R.id.bcard_capture_manual_scan).performClick()
        idle()
        assertEquals(View.VISIBLE, activity.requireViewById<View>(R.id.bcard_capture_manual_button).visibility)
        assertFalse(BusinessCardPreference(activity).isAutoCapture())
    }

    @Test
    fun aCardSeenByTheCameraIsUploadedAndReturnedAsOcrResponse() {
        val activity = launch()
        val camera = activity.requireViewById<CameraView>(R.id.bcard_capture_camera_view)
        val mask = activity.requireViewById<View>(R.id.bcard_capture_crop_image)
        val size = Size(camera.width / 2 * 2, camera.height / 2 * 2)
        val roi = (VisionImageCropHelper.createCropMetadata(mask, camera, size, 0, 0) as VisionImageCropMetadata.RectCrop).rect
        val card = Rect(roi).apply { inset(roi.width() / 8, roi.height() / 8) }
        val image = File(activity.cacheDir, "card.png")
        image.outputStream().use { CardImages.card(size.width, size.height, card).compress(Bitmap.CompressFormat.PNG, 100, it) }
        StubCamera.show(camera, image, 4)
        idle()
        assertTrue(activity.supportFragmentManager.findFragmentByTag(BusinessCardPreviewFragment.tag) != null)
        val model = ViewModelProvider(activity)[com.belmevik.ocr.business_logic.BusinessCardViewModel::class.java]
        assertEquals(1, model.images.size)

        activity.requireViewById<View>(R.id.tv_action_view).performClick()
        val deadline = System.currentTimeMillis() + 10_000
        while (!activity.isFinishing && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            idle()
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(shadowOf(activity).resultIntent.getSerializableExtra(BusinessCardActivity.RESULT_KEY_OCR_RESPONSE) is OCRResponse)
    }
}
