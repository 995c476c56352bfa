/*
 * Shows a list of CommonMenuItem as a rounded bottom sheet. newInstance packs the items and two
 * flags into arguments, which onCreate reads back. onCreateView inflates the menu layout into the
 * sheet's content area, and onViewCreated sets area visibility and then adds one component view
 * per item. The shared action listener decides dismissal and writes changed items back by index. A
 * restore from saved state, or a screen width change, closes the sheet.
 */
package com.belmevik.core.ui.widget.menu.dialog.container

import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.belmevik.core.ui.common.bottomsheet.RoundBottomSheetDialogFragment
import com.belmevik.core.ui.common.bottomsheet.model.BottomSheetHeightType
import com.belmevik.core.ui.databinding.CommonMenuBottomSheetLayoutBinding
import com.belmevik.core.ui.support.extension.toVisibility
import com.belmevik.core.ui.utils.ScreenUtils
import com.belmevik.core.ui.widget.menu.dialog.component.common.CommonMenuLine
import com.belmevik.core.ui.widget.menu.dialog.listener.CommonMenuActionListener
import com.belmevik.core.ui.widget.menu.dialog.model.BottomSheetMaxHeight
import com.belmevik.core.ui.widget.menu.dialog.model.CommonMenuItem
import com.belmevik.core.ui.widget.menu.dialog.model.CommonMenuStyle

class CommonMenuBottomSheetDialog : RoundBottomSheetDialogFragment() {

    companion object {
        private const val ARGS_ITEMS = "args_items"
        private const val ARGS_DISMISS_ON_CLICK_OUTSIDE = "args_dismiss_onclick_outside"
        private const val ARGS_AUTO_DISMISS = "args_auto_dismiss"

        /**
         * The items are copied into an ArrayList so bundleOf can store them. onCreate reads them
         * back with getParcelableArrayList.
         */
        fun newInstance(
            items: List<CommonMenuItem>,
            dismissOnClickOutside: Boolean,
            autoDismiss: Boolean
        ) = CommonMenuBottomSheetDialog().apply {
            arguments = bundleOf(
                ARGS_ITEMS to ArrayList(items),
                ARGS_DISMISS_ON_CLICK_OUTSIDE to dismissOnClickOutside,
                ARGS_AUTO_DISMISS to autoDismiss
            )
        }
    }

    /**
     * Stays null until onCreate reads the arguments. Afterwards it is updated in place by the
     * action listener.
     */
    private var items: ArrayList<CommonMenuItem>? = null
    private var onDismissCallback: (() -> Unit)? = null
    /**
     * Recorded in setUpContent and compared in onConfigurationChanged to detect a width change.
     */
    private var lastScreenWidth: Int = 0
    private lateinit var binding: CommonMenuBottomSheetLayoutBinding
    private var dismissOnClickOutside: Boolean = true
    private var autoDismiss: Boolean = true
    /**
     * Resolved in onCreateView, so setBottomSheetMaxHeight only takes effect if it is called
     * before the view is created.
     */
    private var bottomSheetMaxHeight: BottomSheetMaxHeight = BottomSheetMaxHeight()

    private val onActionListener = object : CommonMenuActionListener {
        // The sheet is dismissed when either autoDismiss or the component's shouldDismiss is true.
        // An update with ix 2 replaces items[2]; an index outside the list makes ArrayList.set
        // throw.
        override fun onAction(ix: Int?, item: CommonMenuItem?, shouldDismiss: Boolean) {
            if (autoDismiss || shouldDismiss) {
                dismiss()
            }
            if (ix != null && item != null) {
                items?.set(ix, item)
            }
        }
    }

    /**
     * Routing example: [Title, Menu, Menu, Buttons] puts the title plus a divider line in
     * titleLayout, two rows in elementsLayout and one in buttonLayout. With no context, nothing is
     * added.
     */
    private fun addMenuItemViews() {
        context?.let { ctx ->
            items?.forEachIndexed { ix, item ->
                val comp = item.createComponent(
                    ctx,
                    ix,
                    CommonMenuStyle.BOTTOM_SHEET,
                    onActionListener
                )
                if (item is CommonMenuItem.Title) {
                    binding.titleLayout.addView(comp.rootView)
                    binding.titleLayout.addView(
                        CommonMenuLine(
                            ctx,
                            CommonMenuStyle.BOTTOM_SHEET
                        ).rootView
                    )
                } else if (item is CommonMenuItem.Buttons) {
                    binding.buttonLayout.addView(comp.rootView)
                } else {
                    binding.elementsLayout.addView(comp.rootView)
                }
            }
        }
    }

    private fun setUpContent() {
        resetRoundTitleGuideline()
        resetParentPadding()
        lastScreenWidth = ScreenUtils.getScreenWidth(activity)
        dialog?.setCanceledOnTouchOutside(dismissOnClickOutside)
        items?.let {
            // Each area is visible only if at least one item of its type exists. When items is
            // null, both areas keep their layout-defined visibility.
            binding.titleLayout.visibility =
                it.any { item -> item is CommonMenuItem.Title }.toVisibility()
            binding.buttonLayout.visibility =
                it.any { item -> item is CommonMenuItem.Buttons }.toVisibility()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onDismissCallback and bottomSheetMaxHeight are plain fields that are not saved. A
        // restored instance would lack them, so it closes itself instead.
        savedInstanceState?.let {
            dismiss()
        }
        arguments?.let { args ->
            items = args.getParcelableArrayList(ARGS_ITEMS)
            // getBoolean returns false for a missing key. Both flags keep their true defaults only
            // when there are no arguments at all.
            dismissOnClickOutside = args.getBoolean(ARGS_DISMISS_ON_CLICK_OUTSIDE)
            autoDismiss = args.getBoolean(ARGS_AUTO_DISMISS)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        setBottomSheetHeightType(BottomSheetHeightType.BASIC)
        context?.let {
            maxHeight = bottomSheetMaxHeight.resolveMaxHeight(it)
        }
        // With attachToRoot true, the menu layout goes into the base sheet's content container,
        // and the base root is what is returned.
        binding = CommonMenuBottomSheetLayoutBinding.inflate(
            inflater,
            roundBottomSheetBinding?.bottomSheetContents,
            true
        )
        return roundBottomSheetBinding?.root
    }

    fun setBottomSheetMaxHeight(maxHeight: BottomSheetMaxHeight) {
        this.bottomSheetMaxHeight = maxHeight
    }

    fun setOnDismiss(onDismiss: (() -> Unit)?) {
        onDismissCallback = onDismiss
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpContent()
        addMenuItemViews()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A change that keeps the same screen width, for example some non-size configuration
        // changes, leaves the sheet open.
        if (lastScreenWidth != ScreenUtils.getScreenWidth(activity)) {
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The callback runs before the base dismissal handling.
        onDismissCallback?.invoke()
        super.onDismiss(dialog)
    }

}
