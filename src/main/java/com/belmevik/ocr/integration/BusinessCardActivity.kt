/*
 * Hosts the card capture flow in a portrait-locked activity whose single container shows the
 * capture screen first. showCaptureFragment and showPreviewFragment swap that container between
 * capture and preview. Callers start the activity through createIntent, which stores the purpose
 * extra; onCreate reads it into the view model together with the front card face. The view model
 * is built lazily from a preference store and an API client and is kept across configuration
 * changes by the viewModels delegate.
 */
package com.belmevik.ocr.integration

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.belmevik.ocr.business_logic.BusinessCardPreference
import com.belmevik.ocr.business_logic.BusinessCardViewModel
import com.belmevik.ocr.business_logic.network.BusinessCardApi
import com.belmevik.ocr.business_logic.network.BusinessCardApiClient
import com.belmevik.ocr.integration.capture.BusinessCardCaptureFragment
import com.belmevik.ocr.integration.preview.BusinessCardPreviewFragment
import com.belmevik.ocr.model.BusinessCardFace
import com.belmevik.ocr.model.BusinessCardPurpose
import com.belmevik.ocr.ui.R

class BusinessCardActivity : AppCompatActivity() {

    private val viewModel: BusinessCardViewModel by viewModels {
        val preference = BusinessCardPreference(this)
        val client = BusinessCardApiClient(BusinessCardApi.create())
        BusinessCardViewModel.provideFactory(preference, client)
    }

    private fun addCaptureFragment() {
        // Nothing is added if the container already holds a fragment, for example when the fragment
        // manager restored it after recreation. This prevents a second overlapping screen.
        supportFragmentManager.findFragmentById(R.id.fragment_container) ?: supportFragmentManager.beginTransaction()
            .add(
                R.id.fragment_container, BusinessCardCaptureFragment(), BusinessCardCaptureFragment.tag
            ).commit()
    }

    private fun lockPortrait() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    private fun initViewModelState() {
        // This runs on every onCreate, including recreation, so the face is reset to FRONT even if
        // the retained view model held another value.
        viewModel.face = BusinessCardFace.FRONT

        // The cast throws if the activity is started without a purpose extra, so createIntent is
        // the expected way in.
        val purpose = intent.getSerializableExtra(EXTRA_KEY_PURPOSE) as BusinessCardPurpose
        viewModel.purpose = purpose
    }

    fun showCaptureFragment() {
        // replace removes whatever screen is in the container, so returning to capture discards
        // the preview fragment.
        supportFragmentManager.beginTransaction().replace(
            R.id.fragment_container,
            BusinessCardCaptureFragment(),
            BusinessCardCaptureFragment.tag
        ).commit()
    }

    fun showPreviewFragment() {
        supportFragmentManager.beginTransaction().replace(
            R.id.fragment_container,
            BusinessCardPreviewFragment(),
            BusinessCardPreviewFragment.tag
        ).commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ocr_activity_layout)
        lockPortrait()
        initViewModelState()
        addCaptureFragment()
    }

    companion object {
        internal const val EXTRA_KEY_PURPOSE = "extra_key_purpose"

        const val RESULT_KEY_OCR_RESPONSE = "ocr_response"

        fun createIntent(context: Context, purpose: BusinessCardPurpose): Intent {
            return Intent(context, BusinessCardActivity::class.java).apply {
                putExtra(EXTRA_KEY_PURPOSE, purpose)
            }
        }
    }
}
