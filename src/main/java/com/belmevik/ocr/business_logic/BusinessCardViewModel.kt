/*
 * Holds the state of a business card capture screen and sends the captured image for OCR parsing.
 * Capture settings live in one StateFlow of CaptureStateHolder, which is rebuilt with copy on each
 * change, while parse results and errors go to two nullable StateFlows. Screens subscribe through
 * the observe functions, which deliver values only while the lifecycle owner is at least STARTED.
 * Each captured bitmap is saved to the cache as a file, and parse() uploads the file stored for
 * the current face with the current purpose.
 */
package com.belmevik.ocr.business_logic

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import com.belmevik.ocr.business_logic.ext.saveBitmapToCache
import com.belmevik.ocr.business_logic.ext.toImagePart
import com.belmevik.ocr.business_logic.network.BusinessCardApiClient
import com.belmevik.ocr.model.BusinessCardFace
import com.belmevik.ocr.model.BusinessCardPurpose
import com.belmevik.ocr.model.capture.CaptureStateHolder
import com.belmevik.ocr.model.network.OCRResponse
import java.io.File
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class BusinessCardViewModel(
    private val businessCardPreference: BusinessCardPreference,
    private val apiClient: BusinessCardApiClient
) : ViewModel() {
    var ready = false
    var face = BusinessCardFace.FRONT
    /**
     * Maps each card face to the cached file path of its image, so capturing the same face again
     * replaces its path instead of adding a second entry.
     */
    val images = LinkedHashMap<BusinessCardFace, String>()
    var purpose = BusinessCardPurpose.DOMAIN_CREATION
    /**
     * The initial autoScan value comes from the saved preference, so a new ViewModel starts with
     * the user's last choice.
     */
    private val captureStateHolder: MutableStateFlow<CaptureStateHolder> =
        MutableStateFlow(CaptureStateHolder(autoScan = businessCardPreference.isAutoCapture()))
    private val response: MutableStateFlow<OCRResponse?> = MutableStateFlow(null)
    private val error: MutableStateFlow<Throwable?> = MutableStateFlow(null)

    suspend fun observeResponseState(
        coroutineScope: CoroutineScope,
        lifecycleOwner: LifecycleOwner,
        onResponseState: (OCRResponse?) -> Unit
    ) {
        // Suspends until the owner is destroyed; on every move to STARTED a new collector is
        // launched, and it is cancelled when the owner drops below STARTED, so the callback first
        // receives the current value again.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            response.onEach {
                onResponseState(it)
            }.launchIn(this)
        }
    }

    suspend fun observeErrorState(
        coroutineScope: CoroutineScope,
        lifecycleOwner: LifecycleOwner,
        onErrorState: (Throwable?) -> Unit
    ) {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            error.onEach {
                onErrorState(it)
            }.launchIn(this)
        }
    }

    suspend fun observeCaptureState(
        coroutineScope: CoroutineScope,
        lifecycleOwner: LifecycleOwner,
        onCaptureState: (CaptureStateHolder) -> Unit
    ) {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            captureStateHolder.onEach {
                onCaptureState(it)
            }.launchIn(this)
        }
    }

    fun setAutoScan(isAutoScan: Boolean) {
        val currentCaptureStateHolder = captureStateHolder.value
        captureStateHolder.value = currentCaptureStateHolder.copy(autoScan = isAutoScan)
        // The choice is also saved, which lets restoreAutoScan and later ViewModels read it back.
        businessCardPreference.setAutoCapture(isAutoScan)
    }

    fun stopCapture() {
        val currentCaptureStateHolder = captureStateHolder.value
        captureStateHolder.value = currentCaptureStateHolder.copy(imageUpdated = false)
    }

    fun startCapture() {
        val currentCaptureStateHolder = captureStateHolder.value
        // Turns autoScan on for this session only; the preference is left alone, so
        // restoreAutoScan can return to the saved setting.
        captureStateHolder.value = currentCaptureStateHolder.copy(autoScan = true)
    }

    fun restoreAutoScan() {
        val currentCaptureStateHolder = captureStateHolder.value
        captureStateHolder.value = currentCaptureStateHolder.copy(autoScan = businessCardPreference.isAutoCapture())
    }

    fun setMultiWindowMode(isMultiWindowMode: Boolean) {
        val currentCaptureStateHolder = captureStateHolder.value
        captureStateHolder.value = currentCaptureStateHolder.copy(multiWindowMode = isMultiWindowMode)
    }

    fun addImage(context: Context?, it: Bitmap?) {
        it ?: return
        // If saving fails and returns null, the function exits here, leaving the old path in place
        // and imageUpdated unchanged.
        images[face] = it.saveBitmapToCache(context, face.name) ?: return
        val currentCaptureStateHolder = captureStateHolder.value
        captureStateHolder.value = currentCaptureStateHolder.copy(imageUpdated = true)
    }

    fun parse() {
        // Routes anything thrown inside the launched coroutine, such as a failure while building
        // the image part, to the same error flow that failures returned by the API use.
        val exceptionHandler = CoroutineExceptionHandler { coroutineContext, throwable ->
            error.value = throwable
        }
        viewModelScope.launch(exceptionHandler) {
            val result = apiClient.parse(
                reason = purpose.description,
                image = File(images[face].toString()).toImagePart()
            )

            result.onSuccess {
                response.value = it
            }

            result.onFailure {
                error.value = it
            }
        }
    }

    companion object {
        fun provideFactory(
            businessCardPreference: BusinessCardPreference,
            apiClient: BusinessCardApiClient
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return BusinessCardViewModel(
                    businessCardPreference,
                    apiClient
                ) as T
            }
        }
    }
}
