/*
 * Keeps the page's JavaScript callback name and turns an OCR result into a script that calls it,
 * posted as an EvaluateJS event for the fragment to run.
 */
package com.belmevik.workslogin.ui.join

import android.app.Application
import com.google.gson.Gson
import com.belmevik.ocr.model.network.OCRResponse
import com.belmevik.workslogin.model.LoginEvent
import com.belmevik.workslogin.support.WebLoginUrlSupport
import com.belmevik.workslogin.support.extension.formatWithUsLocale
import com.belmevik.workslogin.ui.LoginBaseViewModel

internal class JoinViewModel(application: Application) :
    LoginBaseViewModel(application) {

    private var ocrCallBack: String? = null

    /**
     * This is a getter, so it reads webLoginUrlSupport at call time even though that property is
     * declared below.
     */
    val loginUrl: String
        get() = webLoginUrlSupport.getJoinUrl()

    private var webLoginUrlSupport = WebLoginUrlSupport(loginManager.configuration)

    fun setOcrCallBack(callback: String) {
        ocrCallBack = callback
    }

    /**
     * With no stored callback, only a log line is written. For example, callback onOcr and no
     * response give javascript:onOcr('{"option":0}'), since Gson drops null fields. The callback
     * is kept, so later calls reuse it.
     */
    fun sendOcrResult(ocrResponse: OCRResponse? = null) {
        ocrCallBack.run {
            if (this.isNullOrEmpty()) {
                logger.info { "[WorksLoginSDK] OCR join : Does not exist Data" }
            } else {
                val contactResponse = ocrResponse.toContactJson()
                // Only the callback name goes through the format template; the JSON is appended as is.
                val script = "javascript:%s".formatWithUsLocale(this) + "('$contactResponse')"
                postEvent(LoginEvent.EvaluateJS(script = script))
            }
        }
    }

    private fun OCRResponse?.toContactJson() = JoinContactResponse(
        option = if (this != null) 1 else 0,
        contactResponse = this
    ).toJson()

    data class JoinContactResponse(
        val option: Int,
        val contactResponse: OCRResponse?
    ) {
        fun toJson(): String =
            Gson().toJson(this)
    }
}
