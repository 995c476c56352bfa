/*
 * Wraps an AppCompatDialog with a Lottie animation and a text line as a cancelable loading
 * overlay. The layout is set once at construction. The show methods set the text, start the
 * animation and display the dialog, while hide stops the animation and dismisses it. Both do
 * nothing when the context is a finishing Activity.
 */
package app.progress

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.AppCompatTextView
import app.loading.R
import com.airbnb.lottie.LottieAnimationView

class LoadingDialog(
    private val context: Context,
) {
    private val dialog: AppCompatDialog = AppCompatDialog(context)
    private var message: AppCompatTextView? = null
    private var animation: LottieAnimationView? = null

    init {
        initView(null)
    }

    /**
     * The views are looked up after setContentView, since the dialog has no views before that;
     * they stay null if the layout lacks those ids.
     */
    private fun initView(cancelListener: DialogInterface.OnCancelListener?) {
        dialog.setCancelable(true)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.dialog_loading)
        message = dialog.findViewById(R.id.loading_message)
        animation = dialog.findViewById(R.id.loading_animation)
    }

    fun hide() {
        if (context.isActivityFinishing()) {
            return
        }

        // Acts only on a showing dialog, so a second hide call does nothing.
        if (dialog.isShowing) {
            animation?.cancelAnimation()
            dialog.dismiss()
        }
    }

    fun showMessageRes(
        @StringRes resourceId: Int
    ) {
        val msg = context.resources.getString(resourceId)
        showMessage(msg)
    }

    fun showMessage(msg: String) {
        show(msg, null)
    }

    fun show(
        msg: String,
        cancelListener: DialogInterface.OnCancelListener?
    ) {
        if (context.isActivityFinishing()) {
            return
        }

        message?.text = msg
        // A null listener leaves any earlier listener in place, because setOnCancelListener is
        // called only for a non-null value.
        cancelListener?.let { dialog.setOnCancelListener(it) }
        animation?.playAnimation()
        dialog.show()
    }
}
