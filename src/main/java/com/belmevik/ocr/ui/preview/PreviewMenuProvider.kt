package com.belmevik.ocr.ui.preview

import android.content.Context
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import com.belmevik.ocr.ui.R

/**
 * PreviewMenuProvider
 *
 * 미리보기 화면에서 사용되는 메뉴 관련 제공자
 *
 * @property context 컨텍스트
 *      메뉴 생성과 액션 처리를 위해 사용되는 컨텍스트
 * @property onClickUse 사용 버튼 클릭 시 호출되는 콜백
 */
internal class PreviewMenuProvider(
    private val context: Context,
    private val onClickUse: (() -> Unit),
) : MenuProvider {

    /**
     * 옵션 메뉴 아이템 선택 시 호출되는 함수
     *
     * @param menuItem 선택된 메뉴 아이템
     * @return 사용 메뉴 아이템이면 true, 그 외에는 false
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // Only the save item is consumed; returning false for any other item lets other handlers
        // see it.
        return when (menuItem.itemId) {
            R.id.menu_save -> {
                onClickUse()
                true
            }

            else -> false
        }
    }

    /**
     * 옵션 메뉴 생성 시 호출되는 함수
     *
     * @param menu 생성될 메뉴
     * @param menuInflater 메뉴 인플레이터
     */
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.ocr_preview_menu, menu)
        //Save 버튼 설정
        menu.findItem(R.id.menu_save)?.let { saveMenu ->
            // Set text color of the save button
            val string = context.resources.getString(R.string.ocr_save)
            val spannableString = SpannableString(string)
            // The colour span covers the whole text, from index 0 to its length.
            spannableString.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, com.belmevik.workscolorresource.R.color.save_menu_text)),
                0, spannableString.length, 0
            )
            saveMenu.title = spannableString
            // Clicks on a custom action view do not reach onMenuItemSelected, so the listener
            // forwards them. The view gets the same coloured text as the title.
            saveMenu.actionView?.findViewById<AppCompatTextView>(R.id.tv_action_view)?.also { tvActionView ->
                tvActionView.text = spannableString
            }?.setOnClickListener { onSaveMenuItemClicked(saveMenu, it) }
        }
    }

    /**
     * Save 메뉴 아이템이 클릭되었을 때 호출되는 함수
     *
     * @param saveMenu 클릭된 메뉴 아이템
     * @param view 클릭된 뷰
     */
    private fun onSaveMenuItemClicked(saveMenu: MenuItem, view: View) {
        // Going through onMenuItemSelected gives action-view clicks and plain item selection one
        // shared path to onClickUse.
        onMenuItemSelected(saveMenu)
    }
}
