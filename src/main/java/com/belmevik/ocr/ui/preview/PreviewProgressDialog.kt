/*
 * Shows the progress layout as a dialog with no title and a dedicated style, and turns off
 * dismissal by tapping outside it. The companion exposes the class's simple name as a tag for
 * showing or finding the dialog.
 */
package com.belmevik.ocr.ui.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.belmevik.ocr.ui.R
import com.belmevik.ocr.ui.databinding.OcrPreviewProgressLayoutBinding

/**
 * OCR 미리보기 진행 상태를 표시하는 다이얼로그
 */
internal class PreviewProgressDialog : DialogFragment() {
    private lateinit var binding: OcrPreviewProgressLayoutBinding

    companion object {
        private val TAG = PreviewProgressDialog::class.java.simpleName

        val tag: String get() = TAG
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 타이틀 없는 스타일로 다이얼로그 설정
        setStyle(STYLE_NO_TITLE, R.style.ocr_progress_dialog)
    }

    /**
     * binding is lateinit and is first assigned here.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = OcrPreviewProgressLayoutBinding.inflate(inflater, container, false)
        // 터치로 인한 다이얼로그 닫힘 방지
        dialog?.setCanceledOnTouchOutside(false)

        return binding.root
    }
}
