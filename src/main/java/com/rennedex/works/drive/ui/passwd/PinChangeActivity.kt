/*
 * Changes the PIN in two steps. First an unlock screen is launched, and if its result reports
 * UNLOCK mode, a set screen is launched through the same launcher, so one callback handles both
 * steps. The passcode type extras decide whether the numeric or the string screen is used. Every
 * outcome is handed back through setResult, and the activity finishes without a transition.
 */
package com.rennedex.works.drive.ui.passwd

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import com.rennedex.works.drive.ui.BaseActivity
import timber.log.Timber

class PinChangeActivity : BaseActivity() {
    companion object {
        const val EXTRA_PASSCODE_UNLOCK_TYPE = "extra_unlock_passcode_type"
        const val EXTRA_PASSCODE_SET_TYPE = "extra_set_passcode_type"
        const val EXTRA_IS_MUST_SET = "extra_is_must_set"

        /**
         * CLEAR_TOP with SINGLE_TOP reuses an instance already in the task instead of stacking a
         * new one, and NO_ANIMATION suppresses the opening transition.
         */
        fun createIntent(
            context: Context,
            unlockPassCodeType: String,
            setPassCodeType: String,
            isMustSet: Boolean = false
        ): Intent = Intent(
            context, PinChangeActivity::class.java
        ).apply {
            putExtra(EXTRA_PASSCODE_UNLOCK_TYPE, unlockPassCodeType)
            putExtra(EXTRA_PASSCODE_SET_TYPE, setPassCodeType)
            putExtra(EXTRA_IS_MUST_SET, isMustSet)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        }
    }

    /**
     * Shared by both steps; the returned pin mode tells which screen just finished.
     */
    private val pinLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            Timber.Forest.d("Permissions Activity Result $result")

            // The init-PIN flag is checked before the result code and is forwarded as RESULT_OK
            // whatever code came back.
            if (result.data?.getBooleanExtra("extra_should_init_pin", false) == true) {
                setResult(RESULT_OK, Intent().putExtra("extra_should_init_pin", true))
                finishWithoutAnimation()
                return@registerForActivityResult
            }

            if (result.resultCode == RESULT_OK) {
                // From API 33 the typed overload is used; older versions cast the untyped extra,
                // giving null when it is absent.
                val pinMode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    result.data?.getSerializableExtra(
                        "extra_result_pin_mode",
                        PinMode::class.java
                    )
                } else {
                    result.data?.getSerializableExtra("extra_result_pin_mode") as PinMode?
                }

                // UNLOCK means the current PIN was accepted, so the set step follows; any other
                // mode, including null, ends with RESULT_OK.
                if (pinMode == PinMode.UNLOCK) {
                    launchSetPin()
                } else {
                    setResult(RESULT_OK)
                    finishWithoutAnimation()
                }
            } else {
                // A cancelled or failed step passes its code straight back.
                setResult(result.resultCode)
                finishWithoutAnimation()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Skipped on recreation so a second unlock screen is not started while the first result is
        // pending.
        if (savedInstanceState == null) {
            launchUnlockPin()
        }
    }

    private fun launchUnlockPin() {
        val unlockType = intent.getStringExtra(EXTRA_PASSCODE_UNLOCK_TYPE).orEmpty()
        val isMustSet = intent.getBooleanExtra(EXTRA_IS_MUST_SET, false)
        // When isNumberType returns null, the numeric screen is chosen.
        val isNumber: Boolean = PasscodeFormat.isNumberType(unlockType) ?: true

        if (isNumber) {
            pinLauncher.launch(
                PinNumberActivity.newIntent(
                    this,
                    unlockType,
                    PinMode.UNLOCK,
                    true,
                    isMustSet
                )
            )
        } else {
            pinLauncher.launch(
                PinStringActivity.newIntent(
                    this,
                    unlockType,
                    PinMode.UNLOCK,
                    true,
                    isMustSet
                )
            )
        }
    }

    private fun launchSetPin() {
        val setType = intent.getStringExtra(EXTRA_PASSCODE_SET_TYPE).orEmpty()
        val isMustSet = intent.getBooleanExtra(EXTRA_IS_MUST_SET, false)
        val isNumber: Boolean = PasscodeFormat.isNumberType(setType) ?: true

        if (isNumber) {
            pinLauncher.launch(
                PinNumberActivity.newIntent(
                    this,
                    setType,
                    PinMode.SET,
                    true,
                    isMustSet
                )
            )
        } else {
            pinLauncher.launch(PinStringActivity.newIntent(this, setType, PinMode.SET, true, isMustSet))
        }
    }

    private fun finishWithoutAnimation() {
        finish()
        overridePendingTransition(0, 0) // 애니메이션 제거
    }
}
