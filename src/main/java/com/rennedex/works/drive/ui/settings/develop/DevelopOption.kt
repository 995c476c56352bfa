/*
 * Holds a fixed set of developer toggles, each with a title number, an on/off flag and a click
 * action that runs with a Context receiver. isActivated combines the entry's own flag with a
 * companion-wide gate that is computed once from ServerConfig, so outside the dev, alpha and stage
 * checks every option reads as off, even after it is toggled. Each click action flips its own
 * entry and logs the result; the SHOW_NLOG action also opens the overlay permission screen or
 * stops NLogService.
 */
package com.rennedex.works.drive.ui.settings.develop

import timber.log.Timber
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.common.ServerConfig

/**
 * 개발자 설정
 */
enum class DevelopOption(
    private val titleId: Int,
    private var active: Boolean = false,
    val useToggle: Boolean = true,
    private val onClick: Context.() -> Unit
) {
    SHOW_NLOG(2132017607, onClick = { onShowNlogClick() }),
    FORCE_CAPTURE(2132017606, onClick = { onForceCaptureClick() }),
    FORCE_WATERMARK(2132017610, onClick = { onForceWatermarkClick() }),
    USE_THEME(2132017609, onClick = { onUseThemeClick() });

    fun getTitleId(): Int = titleId

    /**
     * True only when the entry is toggled on and the companion gate is open; active can be true
     * while this is false.
     */
    val isActivated: Boolean get() = active && useOption

    fun getOnClick(): Context.() -> Unit = onClick

    /**
     * Null and false both clear the flag; only an explicit true sets it.
     */
    fun setActive(value: Boolean?) {
        active = value == true
    }

    fun toggleActive() {
        active = !active
    }

    companion object {
        // 특정 서버 환경에서만 사용할 수 있도록 제한
        private val useOption: Boolean =
            if (ServerConfig.isDevServer() || ServerConfig.isAlphaServer() || ServerConfig.isStageServer()) {
                true
            } else {
                ServerConfig.isCbServer()
                ServerConfig.isRealServer()
                false
            }

        val isEnabled get() = useOption

        private fun Context.onShowNlogClick() {
            SHOW_NLOG.toggleActive()
            // This checks isActivated after the toggle. Where the gate is closed, active has just
            // become true but the else branch runs, so the service is stopped.
            if (SHOW_NLOG.isActivated) {
                // overlay 가 허용되어있지 않으면 요청
                if (!Settings.canDrawOverlays(this)) {
                    // Only opens the system permission screen when overlays are not yet allowed;
                    // nothing here starts NLogService.
                    startActivity(
                        Intent(
                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:$packageName")
                        )
                    )
                }
            } else {
                stopService(Intent(this, NLogService::class.java))
            }
            Timber.Forest.d("DevelopOption SHOW_NLOG : ${SHOW_NLOG.isActivated}")
        }

        private fun Context.onForceWatermarkClick() {
            FORCE_WATERMARK.toggleActive()
            Timber.Forest.d("DevelopOption FORCE_WATERMARK : ${FORCE_WATERMARK.isActivated}")
        }

        private fun Context.onForceCaptureClick() {
            FORCE_CAPTURE.toggleActive()
            Timber.Forest.d("DevelopOption FORCE_CAPTURE : ${FORCE_CAPTURE.isActivated}")
        }

        private fun Context.onUseThemeClick() {
            USE_THEME.toggleActive()
            Timber.Forest.d("DevelopOption USE_THEME : ${USE_THEME.isActivated}")
        }
    }
}
