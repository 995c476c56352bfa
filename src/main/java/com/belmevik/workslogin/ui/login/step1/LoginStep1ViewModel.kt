/*
 * Runs the first login screen. It keeps the typed ID in LiveData, checks it locally as an email or
 * phone number, asks LoginDomainVerifyRepository to verify it, and turns the answer into either a
 * navigation event or an inline error. Input arrives through createTextWatcher and onLoginClick.
 * submitLoginId filters the input, checkDomain runs the request in viewModelScope between progress
 * START and STOP events, and the handle* methods route the outcome. Each failure ends in
 * showError, which sets the error text, its visibility and the field colour together, or in an
 * alert event.
 */
package com.belmevik.workslogin.ui.login.step1

import android.app.Application
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.belmevik.core.ui.support.model.CountryCode
import com.belmevik.worksloginresource.R
import com.belmevik.workslogin.common.coresupport.LoginLocaleUtils
import com.belmevik.workslogin.common.coresupport.NetworkUtils
import com.belmevik.workslogin.config.LoginViewConfiguration
import com.belmevik.workslogin.config.TermPrivacyConfig
import com.belmevik.workslogin.model.LoginEvent
import com.belmevik.workslogin.model.LoginType
import com.belmevik.workslogin.model.PhoneVerifyAlertType
import com.belmevik.workslogin.network.auth.model.SnsCode
import com.belmevik.workslogin.network.auth.response.DomainVerifyResponse
import com.belmevik.workslogin.preference.SingleAccountPreference
import com.belmevik.workslogin.repository.LoginDomainVerifyRepository
import com.belmevik.workslogin.support.CountryCodeConstraints
import com.belmevik.workslogin.support.LoginIdChecker
import com.belmevik.workslogin.support.WebLoginUrlSupport
import com.belmevik.workslogin.support.extension.toVisibility
import com.belmevik.workslogin.ui.LoginBaseViewModel
import com.belmevik.workslogin.ui.event.LoginEventHandler
import com.belmevik.workslogin.ui.event.LoginProgressEvent
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import retrofit2.HttpException

/**
 * Navigation, browser and dialog actions go out as LoginEvent values through postEvent. Visual
 * state goes out through the MutableLiveData fields below. context, loginManager and logger come
 * from LoginBaseViewModel.
 */
class LoginStep1ViewModel(application: Application) : LoginBaseViewModel(application) {
    private val loginIdChecker = LoginIdChecker()
    /**
     * Computed once when the view model is built. getCountryCodes and getDefaultCountry reuse this
     * list.
     */
    private val countryCodes: List<CountryCode> = CountryCodeConstraints.getCountryCodes(context)
    /**
     * Holds an ID handed in by setLoginParam. It stays pending until retryPendingLoginId verifies
     * it and clears it.
     */
    private var loginParam: String = ""
    /**
     * Combined with a non-empty email in navigateLoginStep2 before it is passed to step 2.
     */
    private var fromShareAccount: Boolean = false
    private var loginDomainVerifyRepository: LoginDomainVerifyRepository =
        LoginDomainVerifyRepository(context, loginManager)
    private var webLoginUrlSupport: WebLoginUrlSupport = WebLoginUrlSupport(loginManager.configuration)

    /**
     * The token is masked in the log line, and only the SNS code string and the token go into the
     * bundle for the social login destination.
     */
    private fun navigateSocialLogin(snsCode: SnsCode, accessToken: String) {
        logger.info(
            block = { "[WorksLoginSDK] navigateSocialLogin - snsCode : $snsCode, accessToken: ****" }
        )
        val bundle = bundleOf(
            "ARGS_SNS_CODE" to snsCode.code,
            "ARGS_ACCESS_TOKEN" to accessToken
        )
        postEvent(
            LoginEvent.Navigate(
                destinationId = com.belmevik.workslogin.R.id.socialLoginFragment,
                bundle = bundle
            )
        )
    }

    /**
     * Attached to the checkDomain coroutine, so any exception from verifyDomain ends up here
     * instead of crashing. The message is picked by error type: HTTP 500 gives the server message,
     * any other HTTP status gives the request message, and a non-HTTP exception such as an I/O
     * failure gives the network message.
     */
    private val verifyDomainExceptionHandler = CoroutineExceptionHandler { _, exception ->
        logger.error(exception) { "[WorksLoginSDK] Failed checkDomain" }
        showError(
            message = if (exception is HttpException) {
                if (HTTP_ERROR_CODE_INTERNAL_SERVER_ERROR == exception.code()) {
                    context.getString(R.string.login_error_server)
                } else {
                    context.getString(R.string.login_error_request)
                }
            } else {
                getNetworkErrorMessage()
            }
        )
    }

    /**
     * Holds the raw text, untrimmed. afterTextChanged writes it and submitLoginId reads it.
     */
    val inputText = MutableLiveData("")
    /**
     * The cancel button and the locale text are driven as opposites by afterTextChanged. Both are
     * GONE while the input is empty.
     */
    val inputCancelVisible = MutableLiveData(View.GONE)
    val localeTextVisible = MutableLiveData(View.GONE)
    val errorDescVisible = MutableLiveData(View.GONE)
    val errorDescText = MutableLiveData("")
    /**
     * Cycles between default, focused and error colours. showError sets the error colour, and
     * typing or a non-default country choice sets the focused colour.
     */
    val inputFieldColor = MutableLiveData(ContextCompat.getColor(context, R.color.input_default))

    /**
     * Stays null until selectCountry is called. A phone submission made while it is null reaches
     * checkDomain with no country code.
     */
    var selectedCountry: CountryCode? = null
        private set

    /**
     * Verifies loginParam remotely and dispatches on the response. A failed response is checked
     * first, then a mail domain, then a phone resource. A phone resource is only acted on when a
     * country code was sent; without one it falls to the generic error.
     */
    private fun checkDomain(
        loginParam: String,
        country: CountryCode?
    ) {

        val countryCodeValue = country?.countryCode

        viewModelScope.launch(context = verifyDomainExceptionHandler) {

            // Emitted inside the coroutine, so it is only sent once the coroutine actually starts.
            LoginEventHandler.emit(LoginProgressEvent.START)

            val response = loginDomainVerifyRepository.verifyDomain(loginParam, countryCodeValue)

            logger.info { "[WorksLoginSDK] checkDomain - $response" }

            when {
                // isFailed takes priority, so a failed response is never routed by its domain
                // type.
                response.isFailed -> handleDomainVerifyFailure(loginParam, response)

                response.isMailDomain -> handleDomainVerifySuccess(response, loginParam)

                response.phoneLoginResource != null -> {

                    if (!countryCodeValue.isNullOrEmpty()) {

                        handlePhoneLoginResponse(
                            response = response.phoneLoginResource!!,
                            loginParam = loginParam,
                            countryCode = countryCodeValue
                        )

                    } else {

                        showError("")

                    }

                }

                else -> showError("")

            }

        }.invokeOnCompletion {

            // The completion handler cannot suspend, so the STOP emit needs a new coroutine in the
            // same scope.
            viewModelScope.launch {
                LoginEventHandler.emit(LoginProgressEvent.STOP)
            }

        }

    }

    /**
     * The network check comes first, so an offline submit shows the network message even when the
     * input is empty. The order of the when branches matters: an email match wins before the phone
     * check, and emails are always verified without a country.
     */
    private fun submitLoginId() {
        if (NetworkUtils.isNetworkUnavailable(context)) {
            showError(message = getNetworkErrorMessage())
            return
        }

        val rawInput = inputText.value.orEmpty().trim()
        val loginParam = loginIdChecker.sanitizeLoginParam(rawInput)

        when {
            // The empty check uses the raw trimmed input, not the sanitized value. Whitespace-only
            // input, for example "   ", therefore reports the empty-ID message.
            rawInput.isEmpty() -> showError(context.getString(R.string.login_error_empty_id))
            !loginIdChecker.isValidLoginParam(loginParam) -> showError("")
            loginIdChecker.isEmailLogin(loginParam) -> checkDomain(loginParam, null)
            isPhoneNumberValid(loginParam) -> checkDomain(loginParam, selectedCountry)
            else -> showError("")
        }
    }

    /**
     * A cheap local gate checked before the checker. Phone login must be enabled and there must be
     * at least 7 characters. For example, "0101234" has 7 and reaches isValidPhoneNumber, while
     * "010123" has 6 and fails at once.
     */
    private fun isPhoneNumberValid(input: String): Boolean {
        return isPhoneLoginAllowed() && input.length >= 7 && loginIdChecker.isValidPhoneNumber(input)
    }

    private fun isPhoneLoginAllowed(): Boolean {
        return getLoginViewConfiguration().canPhoneLogin
    }

    private fun getLoginViewConfiguration(): LoginViewConfiguration {
        return loginManager.loginViewConfiguration
    }

    /**
     * Reached only for mail-domain responses. isSuccess is checked again, and on false the call
     * goes to the shared failure path. On success, useSsoLogin chooses SSO waiting over the
     * password step.
     */
    private fun handleDomainVerifySuccess(response: DomainVerifyResponse, loginParam: String) {
        logger.info { "[WorksLoginSDK] processIDLogin" }
        if (response.isSuccess) {
            if (response.useSsoLogin) {
                navigateSsoWaiting(loginParam)
            } else {
                navigateLoginStep2(loginParam)
            }
        } else {
            handleDomainVerifyFailure(loginParam, response)
        }
    }

    /**
     * On success the country code is forwarded with the number so step 2 receives both. Otherwise
     * the resource's alert type decides what the user sees.
     */
    private fun handlePhoneLoginResponse(response: DomainVerifyResponse.PhoneLoginResource, loginParam: String, countryCode: String) {
        logger.info { "[WorksLoginSDK] processPhoneLogin" }
        if (response.isSuccess) {
            navigatePhoneLoginStep2(countryCode, loginParam)
        } else {
            handlePhoneLoginError(response)
        }
    }

    /**
     * Email inputs always get the invalid-ID message. A phone resource is only looked at when
     * phone login is enabled, and otherwise the generic error is shown.
     */
    private fun handleDomainVerifyFailure(loginParam: String, response: DomainVerifyResponse) {
        logger.info { "[WorksLoginSDK] processFail : loginParam: $loginParam, response: $response" }

        val phoneLoginResource = response.phoneLoginResource
        when {
            loginIdChecker.isEmailLogin(loginParam) -> {
                showError(context.getString(R.string.login_error_invalid_id))
            }

            phoneLoginResource != null && isPhoneLoginAllowed() -> {
                handlePhoneLoginError(phoneLoginResource)
            }

            else -> {
                showError("")
            }
        }
    }

    /**
     * Only ALERT and DISPLAY give feedback. ALERT posts an alert event, and DISPLAY shows the
     * server message inline. Any other value from fromCode produces no visible reaction.
     */
    private fun handlePhoneLoginError(response: DomainVerifyResponse.PhoneLoginResource) {
        logger.info { "[WorksLoginSDK] handlePhoneLoginError : response: $response" }
        when (PhoneVerifyAlertType.fromCode(response.data)) {
            PhoneVerifyAlertType.ALERT -> postErrorAlertEvent(message = response.message)
            PhoneVerifyAlertType.DISPLAY -> showError(message = response.message)
            else -> {}
        }
    }

    /**
     * A null message is handled the same as an empty one. The fallback follows the current
     * phone-login setting, so the same empty error reads differently depending on configuration.
     */
    private fun showError(message: String?) {
        val displayMessage = message?.takeIf { it.isNotEmpty() } ?: // 제네릭 에러(빈 문자열)일 때 타입별 기본 메시지 제공
        context.getString(
            if (isPhoneLoginAllowed()) R.string.login_error_invalid_id_or_phone else R.string.login_error_invalid_id
        )
        errorDescText.value = displayMessage
        errorDescVisible.value = View.VISIBLE
        inputFieldColor.value = ContextCompat.getColor(context, R.color.input_error)
    }

    private fun getNetworkErrorMessage(): String = context.getString(R.string.login_error_network)

    // Builds the terms text for the locale (falling back to DEFAULT) with underlined, clickable links
    private fun buildTermsText(locale: TermPrivacyConfig.Locale): Spannable {
        // Returns empty text when no terms configuration exists, and also when neither the
        // requested locale nor DEFAULT has data.
        val termPrivacyConfig = getLoginViewConfiguration().termPrivacyConfig ?: return SpannableString.valueOf("")

        var data = termPrivacyConfig.dataList.firstOrNull { it.locale == locale }
        if (data == null) {
            data = termPrivacyConfig.dataList.firstOrNull { it.locale == TermPrivacyConfig.Locale.DEFAULT } ?: return SpannableString.valueOf("")
        }

        val links = data.links.map { context.getString(it.linkText) }
        // The link labels are passed as format arguments, so the message template must contain one
        // placeholder for each link, in the same order as data.links.
        val message = context.getString(data.message, *links.toTypedArray())
        val spannable = SpannableString.valueOf(message)

        data.links.forEach { link ->
            val text = context.getString(link.linkText)
            // Only the first occurrence of each label gets a span. If a label appears twice, only
            // its first copy is clickable.
            val start = spannable.indexOf(text)
            val end = start + text.length
            spannable.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        postEvent(event = LoginEvent.OpenBrowser(url = link.url))
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        // Only the underline is set here, on top of the default ClickableSpan
                        // drawing.
                        ds.isUnderlineText = true
                    }
                },
                start,
                end,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        return spannable
    }

    private fun navigateSsoWaiting(email: String) {
        logger.info { "[WorksLoginSDK] navigateLoginSsoWaiting - email : $email" }
        val bundle = bundleOf("LOGIN_SSO_EMAIL" to email)
        postEvent(
            LoginEvent.Navigate(
                destinationId = com.belmevik.workslogin.R.id.loginSsoWaitingFragment,
                bundle = bundle
            )
        )
    }

    private fun navigateLoginStep2(email: String) {
        logger.info { "[WorksLoginSDK] navigateLoginStep2 - email : $email" }
        // The share-account flag is passed only with a non-empty email. With fromShareAccount true
        // and an email of "", the argument is false.
        val fromShareAccountArgument = fromShareAccount && email.isNotEmpty()
        val bundle = bundleOf(
            "LOGIN_STEP2_LOGIN_PARAM" to email,
            "LOGIN_STEP2_FROM_SHARE_ACCOUNT" to fromShareAccountArgument
        )
        postEvent(
            LoginEvent.Navigate(
                destinationId = com.belmevik.workslogin.R.id.loginStep2Fragment,
                bundle = bundle
            )
        )
    }

    /**
     * Uses the same step-2 destination as email login. The country code argument tells it this is
     * a phone login.
     */
    private fun navigatePhoneLoginStep2(countryCode: String, phoneNo: String) {
        logger.info { "[WorksLoginSDK] navigatePhoneLoginStep2 - countryCode : $countryCode, phoneNo: $phoneNo" }
        val bundle = bundleOf(
            "LOGIN_STEP2_COUNTRY_CODE" to countryCode,
            "LOGIN_STEP2_LOGIN_PARAM" to phoneNo
        )
        postEvent(
            LoginEvent.Navigate(
                destinationId = com.belmevik.workslogin.R.id.loginStep2Fragment,
                bundle = bundle
            )
        )
    }

    fun closeView() {
        postEvent(LoginEvent.CloseView)
    }

    fun openInAppBrowser() {
        postEvent(LoginEvent.OpenInAppBrowser(url = webLoginUrlSupport.getFindIdUrl()))
    }

    /**
     * The event is posted only when the configured URL is non-null and non-empty.
     */
    fun openIntroduce() {
        val url = getLoginViewConfiguration().introduceConfig?.url
        if (!url.isNullOrEmpty()) {
            postEvent(LoginEvent.OpenBrowser(url))
        }
    }

    fun startNaverLogin() {
        // Any null or empty token, including a successful Result that holds null, counts as
        // failure. The whole Result is then forwarded in FailedNaverLogin.
        val callback = { result: Result<String?> ->
            val accessToken = result.getOrNull()
            if (!accessToken.isNullOrEmpty()) {
                navigateSocialLogin(SnsCode.NAVER, accessToken)
            } else {
                postEvent(event = LoginEvent.FailedNaverLogin(result = result))
            }
        }
        // The callback travels with the event, so the view side starts the Naver login and then
        // reports back through it.
        postEvent(event = LoginEvent.StartNaverLogin(completion = callback))
    }

    fun showCountryList() {
        postEvent(event = LoginEvent.ShowCountryList)
    }

    fun onLoginClick() {
        submitLoginId()
    }

    /**
     * afterTextChanged mirrors the text into inputText, hides the previous error and restores the
     * focused colour. It then toggles the cancel button and the locale text based on whether the
     * text already passes isPhoneNumberValid.
     */
    fun createTextWatcher(): TextWatcher = object :
        TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            val rawInput = s?.toString().orEmpty()
            inputText.value = rawInput
            errorDescVisible.value = View.GONE
            inputCancelVisible.value = (rawInput.isNotEmpty() && !isPhoneNumberValid(rawInput)).toVisibility()
            localeTextVisible.value = (rawInput.isNotEmpty() && isPhoneNumberValid(rawInput)).toVisibility()
            inputFieldColor.value = ContextCompat.getColor(context, R.color.input_focused)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // no-op
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // no-op
        }
    }

    /**
     * Only inputText is reset. The error and visibility fields keep their values until the watcher
     * or showError changes them.
     */
    fun clearInput() {
        inputText.value = ""
    }

    fun onInputFocusChanged(hasFocus: Boolean) {
        val colorRes = if (hasFocus) R.color.input_focused else R.color.input_default
        inputFieldColor.value = ContextCompat.getColor(context, colorRes)
    }

    /**
     * A default selection only stores the country. A user choice also clears any shown error and
     * sets the focused colour.
     */
    fun selectCountry(code: CountryCode, isDefault: Boolean) {
        selectedCountry = code
        if (!isDefault) {
            inputFieldColor.value = ContextCompat.getColor(context, R.color.input_focused)
            errorDescVisible.value = View.GONE
        }
    }

    fun setFromShareAccount(fromShareAccount: Boolean) {
        this.fromShareAccount = fromShareAccount
    }

    fun setLoginParam(loginParam: String) {
        this.loginParam = loginParam
    }

    /**
     * The locale checks run in order, so the first match wins. An unmatched locale uses DEFAULT,
     * which buildTermsText also falls back to.
     */
    fun getTermsText(): Spannable {
        if (getLoginViewConfiguration().hasTermPrivacyData().not()) {
            return SpannableString.valueOf("")
        }

        return when {
            LoginLocaleUtils.isJapanese() -> buildTermsText(TermPrivacyConfig.Locale.JP)
            LoginLocaleUtils.isKorean() -> buildTermsText(TermPrivacyConfig.Locale.KR)
            LoginLocaleUtils.isChinese() -> buildTermsText(TermPrivacyConfig.Locale.CH)
            LoginLocaleUtils.isEnglish() -> buildTermsText(TermPrivacyConfig.Locale.EN)
            else -> buildTermsText(TermPrivacyConfig.Locale.DEFAULT)
        }
    }

    fun getCountryCodes(): List<CountryCode> {
        return countryCodes
    }

    /**
     * Chosen from the cached country list each time it is called.
     */
    fun getDefaultCountry(): CountryCode = CountryCodeConstraints.selectCountryCode(context, getCountryCodes())

    fun getLoginButtonTextRes(): Int {
        return if (getLoginViewConfiguration().canPhoneLogin) R.string.login_id_or_phone else R.string.login_id
    }

    fun getIntroduceText(): String {
        return getLoginViewConfiguration().introduceConfig?.textRes?.let { context.getString(it) }.orEmpty()
    }

    /**
     * True only when Naver login info is configured and the view configuration enables the Naver
     * login option.
     */
    fun isIntroduceVisible(): Boolean = loginManager.configuration.naverLoginInfo != null && getLoginViewConfiguration().showNaverLogin

    /**
     * Reads the last login method from a new SingleAccountPreference on every call.
     */
    fun isNaverAccountLogin(): Boolean = LoginType.NAVER == SingleAccountPreference(context).recentLoginMethod

    /**
     * Runs only when the pending value passes isValidLoginParam. It always verifies without a
     * country code and clears the value right after launching, so repeated calls do not send it
     * again.
     */
    fun retryPendingLoginId() {
        if (loginIdChecker.isValidLoginParam(loginParam)) {
            checkDomain(loginParam, null)
            loginParam = ""
        }
    }

    companion object {
        private const val HTTP_ERROR_CODE_INTERNAL_SERVER_ERROR = 500
    }
}
