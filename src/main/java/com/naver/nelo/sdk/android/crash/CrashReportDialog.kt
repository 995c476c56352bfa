/*
 * Activity that shows a crash report dialog built from a BrokenInfo passed in the launching
 * intent. onCreate reads the info, sets the icon and title, and picks a scrollable message view
 * or, on watch devices, a plain dialog message. It then cancels a pending notification and shows
 * the dialog. Both buttons, and the back key through the cancel listener, go into onClick. OK
 * first queues and flushes the crash log, then every path saves the current time as the crash
 * timestamp and finishes the activity.
 */
package com.naver.nelo.sdk.android.crash

import android.app.Activity
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.applogger.AppLogger
import app.crash.BrokenInfo
import app.network.EventFlusher
import app.utils.NeloSdkUtils
import java.util.Date

internal class CrashReportDialog : Activity(), DialogInterface.OnClickListener {

    private var mDialog: AlertDialog? = null
    private var brokenInfo: BrokenInfo? = null

    /**
     * Reads brokenInfo while building the view, so onCreate sets that field before calling this;
     * with no info the TextView stays empty. The ScrollView gets weight 1 so that long messages
     * scroll inside the padded outer layout.
     */
    private fun createContentView(): View {
        val linearLayout = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(
                with(NeloSdkUtils) { this@CrashReportDialog.dp2px(10f) },
                with(NeloSdkUtils) { this@CrashReportDialog.dp2px(10f) },
                with(NeloSdkUtils) { this@CrashReportDialog.dp2px(10f) },
                with(NeloSdkUtils) { this@CrashReportDialog.dp2px(10f) }
            )
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            isFocusable = true
            isFocusableInTouchMode = true
        }

        val scrollView = ScrollView(this)
        linearLayout.addView(
            scrollView,
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                1.0f
            )
        )

        val inputLayout = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
        }
        scrollView.addView(inputLayout)

        val messageTextView = TextView(this).apply {
            brokenInfo?.let {
                text = it.message
            }
        }
        inputLayout.addView(messageTextView)

        return linearLayout
    }

    private fun cancelNotification() {
        val mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Cancelling an id that has no active notification does nothing.
        mNotificationManager.cancel(666)
    }

    private fun initCrashReporter() {
        AppLogger.init(applicationContext)
    }

    /**
     * 送出 crash log，並同步 flush
     */
    @Throws(InterruptedException::class)
    private fun sendBrokenLog() {
        // Without a BROKEN_INFO extra, nothing is sent.
        if (brokenInfo != null) {
            EventFlusher.enqueueEvent(brokenInfo!!.log)
            EventFlusher.flushCrashSync()
        }
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) { // Click OK Button
            try {
                sendBrokenLog()
            } catch (e: Exception) {
                NeloSdkUtils.getLogger().error("CrashReportDialog onClick error")
            }
        }
        NeloSdkUtils.saveCrashTimestamp(AppLogger.context, (Date()).time)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            NeloSdkUtils.getLogger().debug("creating CrashReportDialog")
            initCrashReporter()

            val builder = AlertDialog.Builder(this)
            // May be null if the extra is missing; the let block then skips setting the icon and
            // title.
            brokenInfo = intent.getParcelableExtra("BROKEN_INFO")
            brokenInfo?.let {
                // Set up the dialog
                if (it.icon > 0 && !NeloSdkUtils.isWatchDevice(this)) {
                    builder.setIcon(it.icon)
                }
                builder.setTitle(it.title)
            }
            if (!NeloSdkUtils.isWatchDevice(this)) {
                builder.setView(createContentView())
            } else {
                // Watch devices get the message as plain dialog text instead of the scroll layout.
                builder.setMessage(brokenInfo!!.message)
            }
            builder.setPositiveButton(android.R.string.ok, this)
            builder.setNegativeButton(android.R.string.cancel, this)
            cancelNotification()
            mDialog = builder.create().apply {
                // A tap outside the dialog cannot close it. The back key acts like Cancel.
                setCanceledOnTouchOutside(false)
                setOnCancelListener { this@CrashReportDialog.onClick(it, DialogInterface.BUTTON_NEGATIVE) }
            }
            mDialog?.show()
        } catch (e: Exception) {
            NeloSdkUtils.getLogger().error("creating CrashReportDialog error", e)
        }
    }
}
