/*
 * Shows a list of CommonMenuItem as a context-menu dialog anchored to a view. newInstance merges
 * the anchor and outside-click settings, built by ContextMenuBaseConfig, into the same argument
 * bundle as the items. Unlike the bottom sheet, every item goes into one list in order, there is
 * no width or restore check, and autoDismiss defaults to false. The action listener applies the
 * same dismiss and write-back rule.
 */
package com.belmevik.core.ui.widget.menu.dialog.container

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.belmevik.core.ui.common.contextmenu.ContextMenuBaseDialogFragment
import com.belmevik.core.ui.common.contextmenu.model.ContextMenuBaseConfig
import com.belmevik.core.ui.databinding.CommonMenuContextMenuLayoutBinding
import com.belmevik.core.ui.widget.menu.dialog.listener.CommonMenuActionListener
import com.belmevik.core.ui.widget.menu.dialog.model.CommonMenuItem
import com.belmevik.core.ui.widget.menu.dialog.model.CommonMenuStyle

/**
 * Context Menu를 위한 다이얼로그 컴포넌트(UI ONLY)입니다.
 */
class CommonMenuContextMenuDialog : ContextMenuBaseDialogFragment() {

    companion object {
        private const val ARGS_ITEMS = "args_items"
        private const val ARGS_AUTO_DISMISS = "args_auto_dismiss"

        fun newInstance(
            anchorView: View?,
            items: List<CommonMenuItem>,
            dismissOnClickOutside: Boolean,
            autoDismiss: Boolean
        ) = CommonMenuContextMenuDialog().apply {
            arguments = bundleOf(
                ARGS_ITEMS to ArrayList(items),
                ARGS_AUTO_DISMISS to autoDismiss
            ).apply {
                // The base config arguments share one Bundle with ARGS_ITEMS and
                // ARGS_AUTO_DISMISS, so a clashing key would overwrite one of them.
                // dismissOnClickOutside is handled only through this config, not read back here.
                putAll(
                    ContextMenuBaseConfig.buildArguments {
                        this.anchorView = anchorView
                        this.dismissOnClickOutside = dismissOnClickOutside
                    }
                )
            }
        }
    }

    private var items: ArrayList<CommonMenuItem>? = null
    private var onDismissCallback: (() -> Unit)? = null
    /**
     * Stays false unless the arguments carry true.
     */
    private var autoDismiss = false
    private lateinit var binding: CommonMenuContextMenuLayoutBinding

    private val onActionListener = object : CommonMenuActionListener {
        // Dismisses when either flag asks for it. A non-null index and item then replace that slot
        // of items.
        override fun onAction(ix: Int?, item: CommonMenuItem?, shouldDismiss: Boolean) {
            if (autoDismiss || shouldDismiss) {
                dismissDialog()
            }
            if (ix != null && item != null) {
                items?.set(ix, item)
            }
        }
    }

    /**
     * Titles, buttons and menus alike are appended to elementsLayout in list order. With no
     * context or no items, nothing is added.
     */
    private fun addMenuItemViews() {
        context?.let { ctx ->
            items?.forEachIndexed { ix, item ->
                val comp = item.createComponent(
                    ctx,
                    ix,
                    CommonMenuStyle.CONTEXT_MENU,
                    onActionListener
                )
                binding.elementsLayout.addView(comp.rootView)
            }
        }
    }

    private fun dismissDialog() {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            items = args.getParcelableArrayList(ARGS_ITEMS)
            autoDismiss = args.getBoolean(ARGS_AUTO_DISMISS)
        }
    }

    fun setOnDismiss(onDismiss: (() -> Unit)?) {
        onDismissCallback = onDismiss
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The layout is attached into the base class's contextMenuContents, and the base root is
        // returned. If the base binding is null, the method returns null.
        binding = CommonMenuContextMenuLayoutBinding.inflate(
            inflater,
            getContextMenuBinding()?.contextMenuContents,
            true
        )
        return getContextMenuBinding()?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addMenuItemViews()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The callback runs before the base dismissal handling.
        onDismissCallback?.invoke()
        super.onDismiss(dialog)
    }

}
