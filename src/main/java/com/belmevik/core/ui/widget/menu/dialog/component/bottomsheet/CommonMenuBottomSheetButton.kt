/*
 * Builds the confirm and cancel button row of a bottom-sheet menu from a CommonMenuItem.Buttons
 * and routes taps to the item's callbacks and the optional CommonMenuActionListener. The init
 * block sets listeners and visibility once, at construction. Each tap handler first runs the
 * item's callback, if there is one, then asks the listener to act with shouldDismiss = true.
 */
package com.belmevik.core.ui.widget.menu.dialog.component.bottomsheet

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.belmevik.core.ui.R
import com.belmevik.core.ui.databinding.CommonMenuBottomSheetButtonBinding
import com.belmevik.core.ui.widget.menu.dialog.component.CommonMenuComponent
import com.belmevik.core.ui.widget.menu.dialog.listener.CommonMenuActionListener
import com.belmevik.core.ui.widget.menu.dialog.model.CommonMenuItem

internal class CommonMenuBottomSheetButton(
    context: Context,
    menuItem: CommonMenuItem.Buttons,
    onActionListener: CommonMenuActionListener?,
) : CommonMenuComponent(context) {
    override val binding = CommonMenuBottomSheetButtonBinding.inflate(inflater)

    init {
        with(binding) {
            // Default cancel handler. When both callbacks are set it is replaced below. When
            // onConfirmClick is null, both buttons keep the visibility the layout gives them.
            cancelButton.setOnClickListener { onCancelClick(menuItem, onActionListener, it) }

            menuItem.onConfirmClick?.let {
                confirmButton.visibility = View.VISIBLE
                confirmButton.setOnClickListener { onConfirmClick(menuItem, onActionListener, it) }

                // With a confirm callback present, the cancel button is shown only if
                // onCancelClick is also set, restyled with drawable e and color k.
                menuItem.onCancelClick?.let {
                    cancelButton.visibility = View.VISIBLE
                    cancelButton.background = ContextCompat.getDrawable(context, R.drawable.e)
                    cancelButton.setTextColor(
                        ContextCompat.getColor(context, com.belmevik.workscolorresource.R.color.k),
                    )
                    cancelButton.setOnClickListener { onCancelLabelClick(menuItem, onActionListener, it) }
                } ?: run {
                    // Confirm exists but cancel has no callback, so the cancel button is removed
                    // from the layout and only confirm remains.
                    cancelButton.visibility = View.GONE
                }
            }
        }
    }

    private fun onCancelClick(
        buttons: CommonMenuItem.Buttons,
        listener: CommonMenuActionListener?,
        view: View,
    ) {
        buttons.onCancelClick?.invoke()
        listener?.onAction(shouldDismiss = true)
    }

    private fun onConfirmClick(
        buttons: CommonMenuItem.Buttons,
        listener: CommonMenuActionListener?,
        view: View,
    ) {
        buttons.onConfirmClick?.invoke()
        listener?.onAction(shouldDismiss = true)
    }

    private fun onCancelLabelClick(
        buttons: CommonMenuItem.Buttons,
        listener: CommonMenuActionListener?,
        view: View,
    ) {
        buttons.onCancelClick?.invoke()
        listener?.onAction(shouldDismiss = true)
    }
}
