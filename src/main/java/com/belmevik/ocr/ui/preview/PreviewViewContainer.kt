package com.belmevik.ocr.ui.preview

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.belmevik.ocr.bridge_interface.preview.OnClickRetakeButtonListener
import com.belmevik.ocr.ui.databinding.OcrPreviewLayoutBinding

/**
 * PreviewViewContainer 클래스
 *
 * 미리보기 화면의 UI 컴포넌트를 관리하고 제어하는 컨테이너 클래스
 *
 * @property binding 뷰 바인딩 객체
 * @property onClickRetake 재촬영 버튼 클릭 리스너
 */
internal class PreviewViewContainer(
    val binding: OcrPreviewLayoutBinding,
    private val onClickRetake: OnClickRetakeButtonListener
) {

    /**
     * 뷰페이저 설정
     *
     * @param adapter ViewPager에 설정할 어댑터
     * @param dataSet 표시할 데이터 세트 (이미지 URI 목록)
     * @param isRearTaken 후면 촬영이 완료되었는지 여부
     */
    fun setupPager(adapter: PreviewAdapter, dataSet: List<String>, isRearTaken: () -> Boolean) {
        // Each call appends to the adapter's list and registers another page callback, so calling
        // it twice duplicates both.
        adapter.item.addAll(dataSet)
        binding.bcardPreviewViewpager.apply {
            this.adapter = adapter
            // 페이지 변경 콜백 설정으로 타이틀 업데이트
            this.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // isRearTaken is read on every page change, so the title follows its value at that
                // moment.
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    binding.toolbar.title = buildPageTitle(
                        position = position,
                        isRearTaken = isRearTaken()
                    )
                }
            })
        }
    }

    /**
     * 재촬영 버튼 설정
     */
    fun setupRetakeButton() {
        // The retake listener receives the index of the page currently shown.
        binding.bcardPreviewRetake.setOnClickListener(::onRetakeClicked)
    }

    /**
     * 페이지 타이틀 구성 규칙
     * - 후면 미촬영: 빈 문자열 ("")
     * - 후면 촬영: "{position+1} / 2" 형식
     */
    private fun buildPageTitle(position: Int, isRearTaken: Boolean): String {
        // The total is fixed at 2, so position 1 shows "2 / 2".
        return if (!isRearTaken) "" else "${position + 1} / 2"
    }

    /**
     * 재촬영 버튼 클릭 시 호출되는 콜백
     *
     * @param view 클릭된 뷰
     */
    private fun onRetakeClicked(view: View) {
        // 현재 페이지의 재촬영 이벤트 콜백 호출
        onClickRetake.onRetakeButtonClick(binding.bcardPreviewViewpager.currentItem)
    }
}
