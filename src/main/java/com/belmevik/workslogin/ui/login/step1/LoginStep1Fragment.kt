/*
 * Fragment for the first login step. It reads its arguments into the view model and switches the
 * window to pan mode for the soft keyboard while it exists. It binds the layout to the view model
 * and the login manager's view configuration. Once the view is posted, it turns view-model events
 * into navigation, browser or web-view launches, a country picker, error dialogs or
 * naverLoginManager calls. Country choices go through updateLocale, which updates both the view
 * model and the locale label, and the view model's input field color sets the login box border.
 */
package com.belmevik.workslogin.ui.login.step1

import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import com.belmevik.core.ui.common.CommonAlertDialog
import com.belmevik.core.ui.support.model.CountryCode
import com.belmevik.core.ui.widget.menu.dialog.CommonMenuDialog
import com.belmevik.core.ui.widget.menu.dialog.model.CommonMenuItem
import com.belmevik.core.ui.widget.menu.dialog.model.CommonMenuStyle
import com.belmevik.workslogin.R
import com.belmevik.workslogin.common.coreui.BrowserSupport
import com.belmevik.workslogin.databinding.FragmentLoginStep1Binding
import com.belmevik.workslogin.model.LoginEvent
import com.belmevik.workslogin.support.extension.repeatOnStarted
import com.belmevik.workslogin.ui.LoginBaseFragment
import com.belmevik.workslogin.ui.modal.LoginModalWebViewActivity
import com.belmevik.worksloginresource.R as ResourceR

internal class LoginStep1Fragment : LoginBaseFragment() {

    /**
     * Window soft input mode from before onCreate changed it, so onDestroy can restore it. It
     * stays 0 if no activity was attached in onCreate.
     */
    private var savedSoftInputMode: Int = 0

    private val viewModel: LoginStep1ViewModel by viewModels()
    private var binding: FragmentLoginStep1Binding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let { bundle ->
            viewModel.setLoginParam(bundle.getString(LOGIN_PARAM) ?: "")
            viewModel.setFromShareAccount(bundle.getBoolean(FROM_SHARE_ACCOUNT))
        }

        activity?.window?.let { window ->
            savedSoftInputMode = window.attributes.softInputMode
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return DataBindingUtil.inflate<FragmentLoginStep1Binding>(inflater, R.layout.fragment_login_step1, container, false).apply {
            lifecycleOwner = this@LoginStep1Fragment
            viewModel = this@LoginStep1Fragment.viewModel
            config = loginManager.loginViewConfiguration
            // Without a movement method, links in the terms text do not respond to taps.
            termPrivacy.movementMethod = LinkMovementMethod.getInstance()

            // Kept for updateLocale and updateLoginLayoutStroke, which skip their view work while
            // this is null.
            binding = this
        }.root
    }

    override fun onDestroy() {
        activity?.window?.setSoftInputMode(savedSoftInputMode)
        super.onDestroy()
    }

    override fun onLoginViewReady() {
        super.onLoginViewReady()
        // The initial country is applied with isDefault true, while picker choices pass false.
        updateLocale(viewModel.getDefaultCountry(), true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.retryPendingLoginId()
    }

    override fun onPostViewCreated() {
        repeatOnStarted {
            viewModel.events.collect { event ->
                when (event) {
                    is LoginEvent.CloseView -> finishIfNoBackStack()
                    is LoginEvent.Navigate -> navigateTo(event.destinationId, event.bundle, event.navOptions)
                    is LoginEvent.ShowCountryList -> showCountryList()
                    is LoginEvent.ErrorAlert -> showErrorDialog(event.message)
                    is LoginEvent.OpenInAppBrowser -> activity?.let {
                        // createIntent may return null, and then no activity is started.
                        LoginModalWebViewActivity.createIntent(it, event.url, useToolBar = true)?.let(it::startActivity)
                    }
                    is LoginEvent.OpenBrowser -> BrowserSupport.openUrl(activity, Uri.parse(event.url))
                    is LoginEvent.StartNaverLogin -> {
                        // Nothing happens when naverLoginManager is null, and the same holds for
                        // the failure case below.
                        naverLoginManager?.requestLogin(event.completion)
                    }

                    is LoginEvent.FailedNaverLogin -> {
                        naverLoginManager?.showErrorDialog(context, event.result)
                    }
                    else -> {}
                }
            }
        }

        // Bound to viewLifecycleOwner so color updates stop reaching a destroyed view.
        viewModel.inputFieldColor.observe(viewLifecycleOwner) { updateLoginLayoutStroke(it) }
    }

    private fun updateLocale(countryCode: CountryCode, isDefault: Boolean) {
        viewModel.selectCountry(countryCode, isDefault)
        binding?.localeText?.apply {
            setText(countryCode.countryNameResId)
            requestLayout()
        }
    }

    private fun showCountryList() {
        val countryList = viewModel.getCountryCodes()
        // The picker is not shown without an attached activity or a country already chosen.
        val activity = activity ?: return
        val currentCountry = viewModel.selectedCountry ?: return
        // Tracks the row under the picker while it is open and is only applied on confirm.
        var selectedCountry = currentCountry
        // A list holding one list of labels gives the picker a single column, each label being the
        // country name, a space, then its code. The index list below matches it with one entry.
        val items = listOf(countryList.map { "${getString(it.countryNameResId)} ${it.countryCode}" })
        val selectedIndexes = listOf(countryList.indexOf(currentCountry))

        CommonMenuDialog.Builder()
            .setStyle(CommonMenuStyle.BOTTOM_SHEET)
            .setAutoDismiss(false)
            .addItem(
                CommonMenuItem.ItemPicker(items, selectedIndexes) {
                    // Only the first index is read, since the picker has just one column.
                    selectedCountry = countryList[it.selectedIndexes.first()]
                }
            )
            .setOnCancelClick {
                // Cancelling keeps the country that was selected before the picker opened
                updateLocale(currentCountry, false)
            }
            .setOnConfirmClick {
                updateLocale(selectedCountry, false)
            }
            .build()
            .showInActivity(activity)
    }

    private fun showErrorDialog(message: String) {
        CommonAlertDialog.Builder(0)
            .withMessage(message)
            .withPositiveButtonResourceId(ResourceR.string.ok)
            .withShowNegativeButton(false)
            .build()
            .apply { isCancelable = false }
            .show(parentFragmentManager, CommonAlertDialog.getTag())
    }

    private fun updateLoginLayoutStroke(color: Int) {
        val layout = binding?.loginLayout ?: return
        // The login layout's background must be a GradientDrawable or this cast throws. Changing
        // its stroke affects the drawable the view is drawing.
        val shape = layout.background as GradientDrawable
        // The divider dimension is converted to whole pixels, so the border matches divider
        // thickness in pixels.
        val strokeWidth = resources.getDimensionPixelSize(ResourceR.dimen.divider_weight)
        shape.setStroke(strokeWidth, color)
    }

    companion object {
        /**
         * Bundle keys read in onCreate: LOGIN_PARAM as a string, FROM_SHARE_ACCOUNT as a boolean.
         */
        const val LOGIN_PARAM = "LOGIN_PARAM"
        const val FROM_SHARE_ACCOUNT = "FROM_SHARE_ACCOUNT"
    }
}
