/*
 * Shows a Compose list of shared accounts handed in by the launching screen and turns the user's
 * choice into an activity result. onCreate reads the view configuration and account list from the
 * launch intent, gives the list to ShareAccountViewModel, sets the Compose content, then
 * subscribes to the view model's event flows. Close, add and select events finish the activity;
 * add and select first set RESULT_OK with an action code, and select also returns the account id
 * and username. A remove event opens a confirmation dialog, and its positive click comes back
 * through onPositiveButtonClicked to the view model.
 */
package com.belmevik.worksshareaccount.ui

import androidx.compose.foundation.layout.systemBarsPadding
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.belmevik.core.ui.common.CommonAlertDialog
import com.belmevik.worksloginresource.R
import com.belmevik.worksshareaccount.config.ShareAccountViewConfiguration
import com.belmevik.worksshareaccount.model.ShareAccountActionType
import com.belmevik.worksshareaccount.model.ShareAccountInfo
import com.belmevik.worksshareaccount.ui.component.ShareAccountListScreen
import kotlinx.coroutines.launch

class ShareAccountActivity : AppCompatActivity(), CommonAlertDialog.CommonAlertDialogHost {
    val viewModel: ShareAccountViewModel by viewModels()
    /**
     * Default used when the intent carries no configuration; onCreate replaces it before initView
     * passes it to the screen.
     */
    private var shareAccountViewConfiguration: ShareAccountViewConfiguration = ShareAccountViewConfiguration()

    companion object {
        const val BUNDLE_KEY_CONFIG = "BUNDLE_KEY_CONFIG"
        const val BUNDLE_KEY_ACCOUNT_LIST = "BUNDLE_KEY_ACCOUNT_LIST"
        const val EXTRA_ACTION_TYPE = "EXTRA_ACTION_TYPE"
        const val EXTRA_SHARE_ACCOUNT_ID = "EXTRA_SHARE_ACCOUNT_ID"
        const val EXTRA_SHARE_ACCOUNT_USERNAME = "EXTRA_SHARE_ACCOUNT_USERNAME"
        private const val ALERT_BUNDLE_KEY_REMOVE_ID = "ALERT_BUNDLE_KEY_REMOVE_ID"

        /**
         * Intent 생성
         */
        fun createIntent(context: Context, config: ShareAccountViewConfiguration, accountList: List<Parcelable>): Intent {
            return Intent(context, ShareAccountActivity::class.java).apply {
                putExtra(BUNDLE_KEY_CONFIG, config)
                // The list is copied into an ArrayList because putParcelableArrayListExtra takes
                // only that type.
                putParcelableArrayListExtra(BUNDLE_KEY_ACCOUNT_LIST, ArrayList(accountList))
                // CLEAR_TOP with SINGLE_TOP reuses an instance already in the task instead of
                // stacking a second copy, and drops any activities above it.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // finish() only schedules the close, so the rest of onCreate still runs; loadAccountList
        // then falls back to an empty list.
        if (!intent.hasExtra(BUNDLE_KEY_ACCOUNT_LIST)) { finish() }
        shareAccountViewConfiguration = intent.getParcelableExtra(BUNDLE_KEY_CONFIG) ?: ShareAccountViewConfiguration()
        // The config and accounts are set before initView so the first composition already has
        // both.
        loadAccountList()
        initView()
        observeEvents()
    }

    private fun initView() {
        setContent {
            ShareAccountListScreen(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(R.color.share_account_background))
                    .systemBarsPadding(),
                config = shareAccountViewConfiguration,
                viewModel = viewModel,
            )
        }
    }

    private fun loadAccountList() {
        // A missing extra yields an empty list rather than null, so setAccounts always gets a
        // list.
        val accountList = intent.getParcelableArrayListExtra<ShareAccountInfo>(BUNDLE_KEY_ACCOUNT_LIST) ?: arrayListOf()
        viewModel.setAccounts(accounts = accountList)
    }

    /**
     * Each flow gets its own coroutine, and repeatOnLifecycle(STARTED) stops collection while the
     * activity is stopped and restarts it on the next start, so events are not acted on in the
     * background.
     */
    private fun observeEvents() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.closeEvent.collect {
                    finish()
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.addOtherAccountEvent.collect {
                    setResult(
                        Activity.RESULT_OK,
                        Intent().apply {
                            putExtra(EXTRA_ACTION_TYPE, ShareAccountActionType.ADD.code)
                        }
                    )
                    finish()
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.loginShareAccountEvent.collect {
                    // The event value is destructured as (accountId, username) in that order.
                    val (accountId, username) = it
                    setResult(
                        Activity.RESULT_OK,
                        Intent().apply {
                            putExtra(EXTRA_ACTION_TYPE, ShareAccountActionType.SELECT.code)
                            putExtra(EXTRA_SHARE_ACCOUNT_ID, accountId)
                            putExtra(EXTRA_SHARE_ACCOUNT_USERNAME, username)
                        }
                    )
                    finish()
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.removeShareAccountEvent.collect {
                    val accountId = it.first
                    val username = it.second
                    // The account id rides in the dialog's action bundle, so the positive callback
                    // knows which account to remove without keeping state in the activity.
                    val actionBundle = bundleOf(ALERT_BUNDLE_KEY_REMOVE_ID to accountId)
                    // 1000: id of the remove-account confirmation dialog
                    CommonAlertDialog.Builder(1000)
                        .withTitleResourceId(R.string.share_account_remove_title)
                        .withMessage(applicationContext.getString(R.string.share_account_remove_message, username))
                        .withPositiveButtonResourceId(R.string.share_account_remove_confirm)
                        .withNegativeButtonResourceId(R.string.share_account_remove_cancel)
                        .withActionBundle(actionBundle)
                        .build()
                        .show(supportFragmentManager, CommonAlertDialog.getTag())
                }
            }
        }
    }

    /**
     * Only dialog 1000 is handled; a null bundle or a missing id does nothing, and removal happens
     * only after this confirmation.
     */
    override fun onPositiveButtonClicked(dialogId: Int, actionBundle: Bundle?) {
        if (dialogId == 1000) {
            actionBundle?.getString(ALERT_BUNDLE_KEY_REMOVE_ID)?.let { removeId ->
                viewModel.removeShareAccount(removeId)
            }
        }
    }
}
