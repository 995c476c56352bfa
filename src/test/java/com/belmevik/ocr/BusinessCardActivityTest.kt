/*
 * Covers BusinessCardActivity in three ways: launched on its own to check the capture screen and
 * its manual scan switch, recreated while the preview shows, and reached from LoginActivity's join
 * page. In the last, the test calls the page's JavaScript bridge, taps the card-scan option in the
 * sheet and builds the capture activity itself from the recorded intent. It feeds a CardImages
 * picture to the camera view through StubCamera, confirms the preview, waits for the activity to
 * finish and passes its result back to LoginActivity, whose page then gets the callback. Steps are
 * followed by idle() so posted work runs.
 */
package com.belmevik.ocr

import android.Manifest
import android.app.Activity
import android.webkit.WebView
import androidx.fragment.app.DialogFragment
import com.belmevik.workslogin.ui.LoginActivity
import com.belmevik.workslogin.ui.join.JoinFragment
import com.belmevik.workslogin.web.LoginScriptInterface
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.widget.TextView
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
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.camera.StubCamera

/**
 * The capture job as the app reaches it: the login library's join page asks for the join options and
 * its card scan opens BusinessCardActivity; the stand-in camera hands in a picture of a card, the OCR
 * stand-in reads it and the result goes back to the page. Also the capture screen's scan mode.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BusinessCardActivityTest {

    /**
     * Called before the activity is launched directly in the first two tests.
     */
    private fun configure() {
        BusinessCardConfigBuilder.newBuilder()
            .setAcceptLanguages("en-US")
            .setDeviceLanguage("en")
            .setUserAgent("test")
            .setServerType(BusinessCardServerType.REAL)
            .build()
    }

    /**
     * setup() takes the activity through create, start and resume, so its views and first fragment
     * exist on return.
     */
    private fun launch() = Robolectric.buildActivity(
        BusinessCardActivity::class.java,
        BusinessCardActivity.createIntent(ApplicationProvider.getApplicationContext(), BusinessCardPurpose.DOMAIN_CREATION)
    ).setup().get()

    /**
     * Advances the paused main looper's clock by 100 ms, running every task that falls due,
     * delayed ones included.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    @Test
    fun createIntentOpensTheCaptureScreenAndTheScanModeIsKept() {
        configure()
        val activity = launch()
        val fragment = activity.supportFragmentManager.findFragmentByTag(BusinessCardCaptureFragment.tag)
        assertTrue(fragment is BusinessCardCaptureFragment)
        assertEquals(activity.getString(R.string.capture_guide), activity.requireViewById<TextView>(R.id.bcard_capture_guide).text)
        // The manual capture button starts hidden; tapping the manual-scan switch shows it, and
        // BusinessCardPreference then reports that auto capture is off.
        assertEquals(View.INVISIBLE, activity.requireViewById<View>(R.id.bcard_capture_manual_button).visibility)

        activity.requireViewById<View>(R.id.bcard_capture_manual_scan).performClick()
        idle()
        assertEquals(View.VISIBLE, activity.requireViewById<View>(R.id.bcard_capture_manual_button).visibility)
        assertFalse(BusinessCardPreference(activity).isAutoCapture())
    }

    /** Turning the device on the preview keeps the preview alone: no capture screen comes back over it. */
    @Test
    fun aRecreatedPreviewStaysTheOnlyScreen() {
        configure()
        val controller = Robolectric.buildActivity(
            BusinessCardActivity::class.java,
            BusinessCardActivity.createIntent(ApplicationProvider.getApplicationContext(), BusinessCardPurpose.DOMAIN_CREATION)
        ).setup()
        controller.get().showPreviewFragment()
        idle()

        // recreate() destroys and rebuilds the activity as a configuration change does, restoring
        // its saved fragments; the preview must come back alone, without the capture fragment
        // added again.
        val activity = controller.recreate().get()
        idle()
        assertTrue(activity.supportFragmentManager.findFragmentByTag(BusinessCardPreviewFragment.tag) != null)
        assertNull(activity.supportFragmentManager.findFragmentByTag(BusinessCardCaptureFragment.tag))
    }

    /** The join page's scan: the page asks for the join options, the sheet's card scan opens the capture screen. */
    @Test
    fun aCardScannedFromTheJoinPageIsReadAndHandedBackToThePage() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Granted before the login screen starts, so later camera permission checks in this flow
        // pass.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val login = Robolectric.buildActivity(LoginActivity::class.java, LoginActivity.createJoinIntent(app)).setup().get()
        idle()
        // JoinFragment sits in another fragment's child manager, so the search goes one level down
        // and expects exactly one match.
        val join = login.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<JoinFragment>().single()
        // The page's bridge is registered under worksAuth; calling openJoinAccountOptions directly
        // acts as the page would, and onBusinessCard is the callback name the result calls later.
        val page = join.requireView().findViewById<WebView>(com.belmevik.workslogin.R.id.join_webview)
        (shadowOf(page).getJavascriptInterface("worksAuth") as LoginScriptInterface).openJoinAccountOptions("onBusinessCard")
        idle()
        val sheet = join.childFragmentManager.findFragmentByTag("OcrJoinBottomSheetDialog") as DialogFragment
        sheet.requireDialog().findViewById<View>(com.belmevik.workslogin.R.id.domainCreationUseBcardScan)!!.performClick()
        idle()
        // Robolectric records the start instead of running it, so the capture activity is built
        // from this intent below.
        val opened = shadowOf(login).nextStartedActivityForResult
        assertEquals(BusinessCardActivity::class.java.name, opened.intent.component?.className)

        val activity = Robolectric.buildActivity(BusinessCardActivity::class.java, opened.intent).setup().get()
        val camera = activity.requireViewById<CameraView>(R.id.bcard_capture_camera_view)
        val mask = activity.requireViewById<View>(R.id.bcard_capture_crop_image)
        // Dimensions are rounded down to even numbers, for example 1081 by 1921 becomes 1080 by
        // 1920.
        val size = Size(camera.width / 2 * 2, camera.height / 2 * 2)
        // Computed from the mask view, the camera view and this size with both offsets 0; the cast
        // throws ClassCastException if another kind of crop comes back.
        val roi = (VisionImageCropHelper.createCropMetadata(mask, camera, size, 0, 0) as VisionImageCropMetadata.RectCrop).rect
        // inset shrinks every side by an eighth of the crop, so the card spans three quarters of
        // it each way: an 800 by 480 crop gives a centred card of 600 by 360.
        val card = Rect(roi).apply { inset(roi.width() / 8, roi.height() / 8) }
        val image = File(activity.cacheDir, "card.png")
        // PNG is lossless, so the quality of 100 is ignored and the pixels are stored unchanged.
        image.outputStream().use { CardImages.card(size.width, size.height, card).compress(Bitmap.CompressFormat.PNG, 100, it) }
        StubCamera.show(camera, image, 4)
        idle()
        // Reaching the preview shows that the shown picture led to a capture.
        assertTrue(activity.supportFragmentManager.findFragmentByTag(BusinessCardPreviewFragment.tag) != null)

        activity.requireViewById<View>(R.id.tv_action_view).performClick()
        // Polls for up to 10 seconds, sleeping between idles so work on other threads can
        // progress, until the activity finishes.
        val deadline = System.currentTimeMillis() + 10_000
        while (!activity.isFinishing && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            idle()
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The read card comes back as a serializable OCRResponse extra.
        assertTrue(shadowOf(activity).resultIntent.getSerializableExtra(BusinessCardActivity.RESULT_KEY_OCR_RESPONSE) is OCRResponse)

        // The read card goes back to the join page's callback.
        shadowOf(login).receiveResult(opened.intent, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        // After delivery, the page's last script must call onBusinessCard with option 1; the
        // normal join in LoginJobsTest gives option 0.
        idle()
        assertTrue(shadowOf(page).lastEvaluatedJavascript, shadowOf(page).lastEvaluatedJavascript.startsWith("javascript:onBusinessCard('{\"option\":1"))
    }
}
