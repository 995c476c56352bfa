/*
 * Shows a reusable alert dialog whose title, message, button labels, width and an optional action
 * bundle travel only through fragment arguments. Builder writes those arguments, and the private
 * getters read them back each time the dialog is created, started or cancelled, so the settings
 * survive fragment recreation. onCreateDialog turns them into an AlertDialog and wires button
 * listeners. Positive and negative clicks and cancels go to the parent fragment if it implements
 * CommonAlertDialogHost, otherwise to the activity. Button clicks always end with dismiss() once
 * any host callback returns.
 */
package com.belmevik.core.ui.common

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.belmevik.core.ui.R
import com.belmevik.core.ui.support.extension.orEmptyBundle
import com.belmevik.one.logger.LoggerFactory

/**
 * A configurable, reusable alert dialog built on [DialogFragment].
 *
 * - Supports both resource ID and String titles and messages.
 * - Configurable positive and negative buttons.
 * - Positive, negative and cancel events are reported to the parent fragment if it implements
 *   [CommonAlertDialogHost], otherwise to the host activity if it does.
 * - Instances are created with [Builder].
 */
class CommonAlertDialog : DialogFragment() {

    /**
     * Callbacks keyed by the dialog id the caller gave to Builder, so one host can tell several
     * dialogs apart. Only the positive callback must be implemented, and only it receives the
     * action bundle. The negative and cancel callbacks default to doing nothing.
     */
    interface CommonAlertDialogHost {
        fun onPositiveButtonClicked(dialogId: Int, actionBundle: Bundle?)
        fun onNegativeButtonClicked(dialogId: Int) {}
        fun onDialogCancelled(dialogId: Int) {}
    }

    /**
     * These getters read the arguments again on every call rather than caching them. For resource
     * ids, 0 means no resource was set, which is why build and onCreateDialog test for != 0 before
     * calling getString.
     */
    private fun getTitleResourceId(): Int =
        orEmptyBundle(arguments).getInt(ARGUMENT_KEY_TITLE_RESOURCE_ID)

    private fun getWidth(): Float =
        orEmptyBundle(arguments).getFloat(ARGUMENT_KEY_WIDTH)

    private fun getActionBundle(): Bundle? =
        orEmptyBundle(arguments).getBundle(ARGUMENT_KEY_ACTION_BUNDLE)

    /**
     * Falls back to -1 when the key is absent, so arguments that did not come from Builder still
     * report a distinct id.
     */
    private fun getDialogId(): Int =
        orEmptyBundle(arguments).getInt(ARGUMENT_KEY_DIALOG_ID, -1)

    private fun getMessage(): String? =
        orEmptyBundle(arguments).getString(ARGUMENT_KEY_MESSAGE)

    private fun getMessageResourceId(): Int =
        orEmptyBundle(arguments).getInt(ARGUMENT_KEY_MESSAGE_RESOURCE_ID)

    /**
     * Used only when no negative title string is stored; an absent key yields the common default
     * label.
     */
    private fun getNegativeButtonResourceId(): Int =
        orEmptyBundle(arguments).getInt(
            ARGUMENT_KEY_NEGATIVE_BUTTON_RESOURCE_ID,
            R.string.common_alert_dialog_negative_button
        )

    private fun getNegativeButtonTitle(): String? =
        orEmptyBundle(arguments).getString(ARGUMENT_KEY_NEGATIVE_BUTTON_TITLE)

    /**
     * Used only when no positive title string is stored; an absent key yields the common default
     * label.
     */
    private fun getPositiveButtonResourceId(): Int =
        orEmptyBundle(arguments).getInt(
            ARGUMENT_KEY_POSITIVE_BUTTON_RESOURCE_ID,
            R.string.common_alert_dialog_positive_button
        )

    private fun getPositiveButtonTitle(): String? =
        orEmptyBundle(arguments).getString(ARGUMENT_KEY_POSITIVE_BUTTON_TITLE)

    /**
     * getBoolean returns false for a missing key, so the negative button appears only when build
     * stored true.
     */
    private fun getShowNegativeButton(): Boolean =
        orEmptyBundle(arguments).getBoolean(ARGUMENT_KEY_SHOW_NEGATIVE_BUTTON)

    private fun getTitle(): String? =
        orEmptyBundle(arguments).getString(ARGUMENT_KEY_TITLE)

    /**
     * Collects settings and flattens them into the arguments Bundle. The dialog id is mandatory
     * and is always written.
     */
    class Builder(private val dialogId: Int) {
        // Defaults to true, so a dialog built without calling withShowNegativeButton still shows a
        // negative button.
        private var showNegativeButton = true
        private var width: Float = 0f
        private var actionBundle: Bundle? = null
        private var message: String? = null
        private var messageResourceId: Int = 0
        private var title: String? = null
        private var titleResourceId: Int = 0
        private var positiveButtonTitle: String? = null
        private var negativeButtonTitle: String? = null
        private var positiveButtonResourceId: Int = 0
        private var negativeButtonResourceId: Int = 0

        fun withActionBundle(actionBundle: Bundle) = apply {
            this.actionBundle = actionBundle
        }

        fun withShowNegativeButton(showNegativeButton: Boolean) = apply {
            this.showNegativeButton = showNegativeButton
        }

        fun withMessage(message: String?) = apply {
            this.message = message
        }

        fun withMessageResourceId(messageResourceId: Int) = apply {
            this.messageResourceId = messageResourceId
        }

        fun withNegativeButtonResourceId(negativeButtonResourceId: Int) = apply {
            this.negativeButtonResourceId = negativeButtonResourceId
        }

        fun withPositiveButtonResourceId(positiveButtonResourceId: Int) = apply {
            this.positiveButtonResourceId = positiveButtonResourceId
        }

        fun withTitleResourceId(titleResourceId: Int) = apply {
            this.titleResourceId = titleResourceId
        }

        // For each text, a non-zero resource id wins and the string key is not written at all.
        // When the id is 0, the string is stored, possibly as null, and onCreateDialog then falls
        // back as described there.
        fun build(): CommonAlertDialog {
            val arguments = bundleOf(
                ARGUMENT_KEY_DIALOG_ID to dialogId,
            )

            if (titleResourceId != 0) {
                arguments.putInt(ARGUMENT_KEY_TITLE_RESOURCE_ID, titleResourceId)
            } else {
                arguments.putString(ARGUMENT_KEY_TITLE, title)
            }

            if (messageResourceId != 0) {
                arguments.putInt(ARGUMENT_KEY_MESSAGE_RESOURCE_ID, messageResourceId)
            } else {
                arguments.putString(ARGUMENT_KEY_MESSAGE, message)
            }

            if (positiveButtonResourceId != 0) {
                arguments.putInt(ARGUMENT_KEY_POSITIVE_BUTTON_RESOURCE_ID, positiveButtonResourceId)
            } else {
                arguments.putString(ARGUMENT_KEY_POSITIVE_BUTTON_TITLE, positiveButtonTitle)
            }

            // When the button is hidden, neither the flag nor a negative label is written, and
            // getShowNegativeButton then reads false.
            if (showNegativeButton) {
                arguments.putBoolean(ARGUMENT_KEY_SHOW_NEGATIVE_BUTTON, true)
                if (negativeButtonResourceId != 0) {
                    arguments.putInt(ARGUMENT_KEY_NEGATIVE_BUTTON_RESOURCE_ID, negativeButtonResourceId)
                } else {
                    arguments.putString(ARGUMENT_KEY_NEGATIVE_BUTTON_TITLE, negativeButtonTitle)
                }
            }

            // The width is written only when it is positive; otherwise onStart leaves the window
            // at its themed size.
            if (width > 0) {
                arguments.putFloat(ARGUMENT_KEY_WIDTH, width)
            }

            if (actionBundle != null) {
                arguments.putBundle(ARGUMENT_KEY_ACTION_BUNDLE, actionBundle)
            }

            return CommonAlertDialog().apply {
                this.arguments = arguments
            }
        }
    }

    /**
     * super.onStart shows the dialog, so its window exists here; resizing afterwards overrides the
     * default width.
     */
    override fun onStart() {
        super.onStart()
        if (getWidth() > 0) {
            // The stored width is treated as pixels and truncated. For example, 320.7f gives a
            // 320-pixel width, with the height still wrapping its content.
            dialog?.window?.setLayout(getWidth().toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without an activity there is no context for the builder or themes, so the error is
        // logged and rethrown instead of returning a dialog.
        val context: FragmentActivity = activity ?: run {
            val exception = IllegalStateException("Not attached to an activity")
            log.error(exception) { "Unable to create dialog. Context is null." }
            throw exception
        }
        val builder = AlertDialog.Builder(context)
        // The title resource takes precedence over a title string. An empty or null result leaves
        // the dialog without a title view.
        val title = if (getTitleResourceId() != 0) getString(getTitleResourceId()) else getTitle()
        if (!title.isNullOrEmpty()) {
            val titleTextView = TextView(ContextThemeWrapper(context, R.style.CommonAlertDialogTitle))
            titleTextView.text = title
            builder.setCustomTitle(titleTextView)
        }

        val message =
            if (getMessageResourceId() != 0) getString(getMessageResourceId()) else getMessage()
        if (!message.isNullOrEmpty()) {
            // With a custom title, the message is shown in a styled view as well
            if (!title.isNullOrEmpty()) {
                val messageTextView = TextView(ContextThemeWrapper(context, R.style.CommonAlertDialogMessage))
                messageTextView.text = message
                builder.setView(messageTextView)
            } else {
                // With no custom title, the standard message area is used.
                builder.setMessage(message)
            }
        }

        // The check is made when the button is pressed, not when the listener is created, so it
        // sees the parent fragment at that moment. context is the activity captured above.
        val positiveButtonClickListener =
            DialogInterface.OnClickListener { _, _ ->
                when {
                    // Try Parent Fragment first
                    parentFragment is CommonAlertDialogHost -> {
                        val dialogHost = parentFragment as? CommonAlertDialogHost
                        dialogHost?.onPositiveButtonClicked(
                            getDialogId(),
                            getActionBundle()
                        )
                    }

                    // Try Parent Activity second
                    context is CommonAlertDialogHost -> {
                        val dialogHost = context as? CommonAlertDialogHost
                        dialogHost?.onPositiveButtonClicked(
                            getDialogId(),
                            getActionBundle()
                        )
                    }
                }
                // Runs even when neither parent nor activity implements the host interface, in
                // which case the click is silently consumed.
                dismiss()
            }

        // A non-empty title string overrides the resource id. For example, if build stored a null
        // title, the label comes from getPositiveButtonResourceId: either the id from Builder or
        // the default string.
        if (!getPositiveButtonTitle().isNullOrEmpty()) {
            builder.setPositiveButton(
                getPositiveButtonTitle(),
                positiveButtonClickListener
            )
        } else {
            builder.setPositiveButton(
                getString(getPositiveButtonResourceId()),
                positiveButtonClickListener
            )
        }

        // The negative listener follows the same parent-then-activity order but passes no action
        // bundle.
        if (getShowNegativeButton()) {
            val negativeButtonClickListener =
                DialogInterface.OnClickListener { _, _ ->
                    when {
                        // Try Parent Fragment first
                        parentFragment is CommonAlertDialogHost -> {
                            val dialogHost = parentFragment as? CommonAlertDialogHost
                            dialogHost?.onNegativeButtonClicked(getDialogId())
                        }

                        // Try Parent Activity second
                        context is CommonAlertDialogHost -> {
                            val dialogHost = context as? CommonAlertDialogHost
                            dialogHost?.onNegativeButtonClicked(getDialogId())
                        }
                    }
                    dismiss()
                }
            // A non-empty negative title string overrides the resource id, as for the positive
            // button.
            if (!getNegativeButtonTitle().isNullOrEmpty()) {
                builder.setNegativeButton(
                    getNegativeButtonTitle(),
                    negativeButtonClickListener
                )
            } else {
                builder.setNegativeButton(
                    getString(getNegativeButtonResourceId()),
                    negativeButtonClickListener
                )
            }
        }

        return builder.create()
    }

    /**
     * Reached when the dialog is cancelled, for example by back press or a touch outside it. It is
     * not reached by the button listeners, because they call dismiss(). Here the activity is read
     * again at cancel time rather than captured.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        val dialogId = getDialogId()
        when {
            // Try Parent Fragment first
            parentFragment is CommonAlertDialogHost -> {
                val dialogHost = parentFragment as? CommonAlertDialogHost
                dialogHost?.onDialogCancelled(dialogId)
            }
            // Try Parent Activity second
            activity is CommonAlertDialogHost -> {
                val dialogHost = activity as? CommonAlertDialogHost
                dialogHost?.onDialogCancelled(dialogId)
            }
        }
    }

    companion object {
        /**
         * Returned by getTag() for callers that show or look up this dialog in a FragmentManager.
         */
        private val TAG = CommonAlertDialog::class.java.simpleName

        private val log = LoggerFactory.createLogger("Common Core UI")

        /**
         * The tag of this dialog: its simple class name.
         */
        fun getTag(): String = TAG

        /**
         * Private keys shared by Builder.build and the getters. Renaming one without the other
         * makes a getter fall back to its default.
         */
        private const val ARGUMENT_KEY_DIALOG_ID = "ARGUMENT_KEY_DIALOG_ID"
        private const val ARGUMENT_KEY_TITLE_RESOURCE_ID = "ARGUMENT_KEY_TITLE_RESOURCE_ID"
        private const val ARGUMENT_KEY_TITLE = "ARGUMENT_KEY_TITLE"
        private const val ARGUMENT_KEY_MESSAGE_RESOURCE_ID = "ARGUMENT_KEY_MESSAGE_RESOURCE_ID"
        private const val ARGUMENT_KEY_MESSAGE = "ARGUMENT_KEY_MESSAGE"
        private const val ARGUMENT_KEY_NEGATIVE_BUTTON_TITLE = "ARGUMENT_KEY_NEGATIVE_BUTTON_TITLE"
        private const val ARGUMENT_KEY_POSITIVE_BUTTON_TITLE = "ARGUMENT_KEY_POSITIVE_BUTTON_TITLE"
        private const val ARGUMENT_KEY_SHOW_NEGATIVE_BUTTON = "ARGUMENT_KEY_SHOW_NEGATIVE_BUTTON"
        private const val ARGUMENT_KEY_POSITIVE_BUTTON_RESOURCE_ID =
            "ARGUMENT_KEY_POSITIVE_BUTTON_RESOURCE_ID"
        private const val ARGUMENT_KEY_NEGATIVE_BUTTON_RESOURCE_ID =
            "ARGUMENT_KEY_NEGATIVE_BUTTON_RESOURCE_ID"
        private const val ARGUMENT_KEY_ACTION_BUNDLE = "ARGUMENT_KEY_ACTION_BUNDLE"
        private const val ARGUMENT_KEY_WIDTH = "ARGUMENT_KEY_WIDTH"
    }
}
