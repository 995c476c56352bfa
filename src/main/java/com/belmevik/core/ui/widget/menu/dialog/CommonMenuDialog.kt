/*
 * Creates a context-menu dialog or a bottom-sheet dialog and shows it through a FragmentManager.
 * Builder collects the anchor view, style, flags, callbacks and items. build() passes them to an
 * instance and adds a button row for the bottom-sheet style. The show methods create the matching
 * DialogFragment and give it the items, flags and dismiss callback. They then show it under the
 * given tag and keep a reference in contentView.
 */
package com.belmevik.core.ui.widget.menu.dialog

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.belmevik.core.ui.widget.menu.dialog.container.CommonMenuBottomSheetDialog
import com.belmevik.core.ui.widget.menu.dialog.container.CommonMenuContextMenuDialog
import com.belmevik.core.ui.widget.menu.dialog.model.BottomSheetMaxHeight
import com.belmevik.core.ui.widget.menu.dialog.model.CommonMenuItem
import com.belmevik.core.ui.widget.menu.dialog.model.CommonMenuStyle

/**
 * Context 메뉴와 Bottom Sheet 메뉴 제어를 담당하는 단일 다이얼로그 클래스.
 */
class CommonMenuDialog private constructor(
    private val anchorView: View?,
    private val style: CommonMenuStyle,
    private val autoDismiss: Boolean,
    private val dismissOnClickOutside: Boolean,
    private val onDismiss: (() -> Unit)?,
    private val items: List<CommonMenuItem>,
    private val maxHeight: BottomSheetMaxHeight,
) {
    companion object {
        const val ARGS_DISMISS_ONCLICK_OUTSIDE: String = "args_dismiss_onclick_outside"
        const val ARGS_AUTO_DISMISS: String = "args_auto_dismiss"
        const val ARGS_ITEMS: String = "args_items"
    }

    /**
     * Stays null until a show call, then holds the DialogFragment just shown, and each later show
     * replaces it.
     */
    private var contentView: Fragment? = null

    fun showInActivity(
        fa: FragmentActivity,
        tag: String? = null,
    ) = showWithFragmentManager(fa.supportFragmentManager, tag)

    /** 메뉴를 생성해 FragmentManager에 표시한다. */
    fun showWithFragmentManager(
        fm: FragmentManager,
        tag: String?,
    ) {
        // Each branch builds and shows its fragment inside apply, which returns that fragment, so
        // the value assigned here has already been handed to the FragmentManager.
        val dialogFragment: DialogFragment =
            when (style) {
                CommonMenuStyle.CONTEXT_MENU,
                -> {
                    CommonMenuContextMenuDialog.newInstance(
                        anchorView = anchorView,
                        items = items,
                        dismissOnClickOutside = dismissOnClickOutside,
                        autoDismiss = autoDismiss,
                    ).apply {
                        // The dismiss callback is passed before show is called, and a null
                        // callback is passed on unchanged.
                        setOnDismiss(onDismiss)
                        show(fm, tag)
                    }
                }

                CommonMenuStyle.BOTTOM_SHEET,
                -> {
                    // Bottom sheets get no anchor view, and only this branch receives the max
                    // height.
                    CommonMenuBottomSheetDialog.newInstance(
                        items = items,
                        dismissOnClickOutside = dismissOnClickOutside,
                        autoDismiss = autoDismiss,
                    ).apply {
                        setOnDismiss(onDismiss)
                        setBottomSheetMaxHeight(maxHeight)
                        show(fm, tag)
                    }
                }
            }
        contentView = dialogFragment
    }

    /**
     * 다이얼로그 구성을 위한 빌더 클래스.
     */
    class Builder {
        /** 컨텍스트 메뉴를 기준 위치로 사용할 뷰. */
        private var anchorView: View? = null
        /**
         * Defaults give a context menu that dismisses automatically and on outside touches.
         */
        private var style = CommonMenuStyle.CONTEXT_MENU
        private var autoDismiss = true
        private var dismissOnClickOutside = true
        private var maxHeightResId: Int? = null
        /**
         * The confirm and cancel callbacks reach a dialog only through the button item that build
         * adds for the bottom-sheet style.
         */
        private var onConfirmClick: (() -> Unit)? = null
        private var onCancelClick: (() -> Unit)? = null
        private var onDismiss: (() -> Unit)? = null
        private var items: MutableList<CommonMenuItem> = mutableListOf()

        fun setAnchorView(anchorView: View?) = apply { this.anchorView = anchorView }
        fun setAutoDismiss(isDismiss: Boolean) = apply { this.autoDismiss = isDismiss }
        fun setOnConfirmClick(onConfirm: () -> Unit) = apply { this.onConfirmClick = onConfirm }
        fun setOnCancelClick(onCancel: () -> Unit) = apply { this.onCancelClick = onCancel }
        fun setStyle(style: CommonMenuStyle) = apply { this.style = style }
        fun addItem(menuItem: CommonMenuItem) =
            apply {
                items.add(menuItem)
            }

        /**
         * build appends to the same items list it hands over, so two calls on a bottom-sheet
         * builder add two button rows. Items added afterwards also appear in an already built
         * instance's list.
         */
        fun build(): CommonMenuDialog {
            if (style == CommonMenuStyle.BOTTOM_SHEET) {
                // The button row comes after every added item, so it ends up last.
                items += CommonMenuItem.Buttons(onCancelClick = onCancelClick, onConfirmClick = onConfirmClick)
            }
            return CommonMenuDialog(
                anchorView = anchorView,
                style = style,
                autoDismiss = autoDismiss,
                dismissOnClickOutside = dismissOnClickOutside,
                onDismiss = onDismiss,
                items = items,
                maxHeight = BottomSheetMaxHeight(maxHeightResId = maxHeightResId),
            )
        }
    }
}
