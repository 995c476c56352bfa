package com.belmevik.workslogin.social

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.navercorp.nid.oauth.NaverIdLoginSDK
import com.belmevik.one.logger.Logger
import com.belmevik.one.logger.LoggerFactory
import com.belmevik.worksloginresource.R
import com.navercorp.nid.oauth.NidOAuthErrorCode
import com.navercorp.nid.oauth.NidOAuthLogin
import com.navercorp.nid.oauth.OAuthLoginCallback
import java.net.HttpURLConnection

/**
 * 네이버 로그인을 처리하는 클래스
 *
 * 네이버 로그인 SDK인 [NaverIdLoginSDK]를 Facade 패턴으로 래핑함
 *
 * @property context [Context]
 * @property naverLoginClientInfo 네이버 로그인 클라이언트 정보
 *
 * @see NaverIdLoginSDK
 */
internal class NaverLoginManager(private val context: Context, private val naverLoginClientInfo: NaverLoginClientInfo?) {
    /**
     * [NaverIdLoginSDK] 초기화를 위한 [NaverLogin] 객체를 생성함. 클라이언트 정보가 없으면 null을 반환함.
     */
    private fun createNaverLogin(): NaverLogin? {
        // Without client info nothing is built. requestLogin then reports a failure to its completion,
        // and logout does nothing.
        return if (naverLoginClientInfo != null) {
            NaverLogin(context, NaverLoginClient.fromClientInfo(naverLoginClientInfo))
        } else null
    }

    /**
     * 네이버 로그인 SDK Facade 클래스
     *
     * @property context [Context]
     */
    class NaverLogin(private val context: Context, client: NaverLoginClient) : NaverLoginInterface {

        init {
            // This runs on every construction, and the manager constructs a new instance for each
            // requestLogin and logout call.
            NaverIdLoginSDK.initialize(context, client.cId, client.secret, client.appName)
        }

        /**
         * 네이버 로그인을 요청함.
         *
         * 로그인 성공/실패/취소/오류 발생 시 [completion]을 통해서 결과를 반환함.
         *
         * @param completion 결과
         */
        fun requestLogin(completion: (Result<String>) -> Unit) {
            NaverIdLoginSDK.authenticate(context, object : OAuthLoginCallback {
                override fun onSuccess() {
                    val accessToken = NaverIdLoginSDK.getAccessToken()

                    // A success callback without a token is reported as a failure through onFailure, with
                    // HTTP 200 as its status.
                    if (accessToken.isNullOrEmpty()) {
                        val errorCode = NaverIdLoginSDK.getLastErrorCode()
                        val errorDesc = NaverIdLoginSDK.getLastErrorDescription() ?: errorCode.description
                        onFailure(HttpURLConnection.HTTP_OK, errorDesc)
                    } else {
                        // The token is already held locally, so the stored client token is cleared
                        // before the caller receives it.
                        deleteClientToken()
                        completion(Result.success(accessToken))
                    }
                }

                // onFailure ignores its httpStatus and message arguments and reads the error code and
                // description again, so both failure paths report the same way.
                override fun onError(errorCode: Int, message: String) {
                    onFailure(errorCode, message)
                }

                override fun onFailure(httpStatus: Int, message: String) {
                    val errorCode = NaverIdLoginSDK.getLastErrorCode()
                    val errorDesc = NaverIdLoginSDK.getLastErrorDescription() ?: errorCode.description

                    logger.warn {
                        "[WorksLoginSDK] Naver Login Failed : errorCode - ${errorCode.code}, errorDesc - $errorDesc"
                    }

                    // Failures carry a NaverLoginException so the error code can later be checked
                    // for cancellation.
                    completion(Result.failure(NaverLoginException(errorCode, errorDesc)))
                }
            })
        }

        /**
         * NaverIdLoginSDK내 저장된 Client token을 삭제함.
         *
         * @see NaverIdLoginSDK.logout
         */
        fun deleteClientToken() {
            logger.debug { "[WorksLoginSDK] Naver Login Delete Client Token" }

            NaverIdLoginSDK.logout()
        }

        /**
         * 로그아웃하고 NaverIdLoginSDK내 저장된 Server token & Client token을 삭제함.
         *
         * @see NidOAuthLogin.callDeleteTokenApi
         */
        fun logout() {
            // Logout errors are only logged, and nothing is reported back to the caller.
            NidOAuthLogin().callDeleteTokenApi(object : OAuthLoginCallback {
                override fun onSuccess() {
                    logger.debug { "[WorksLoginSDK] Naver Login Delete Server/Client Token" }
                }

                override fun onError(errorCode: Int, message: String) {
                    onFailure(errorCode, message)
                }

                override fun onFailure(httpStatus: Int, message: String) {
                    val errorCode = NaverIdLoginSDK.getLastErrorCode()
                    val errorDesc = NaverIdLoginSDK.getLastErrorDescription() ?: errorCode.description

                    logger.warn {
                        "[WorksLoginSDK] Naver Logout Failed : errorCode - ${errorCode.code}, errorDesc - $errorDesc"
                    }
                }
            })
        }
    }

    interface NaverLoginInterface

    /**
     * [NaverIdLoginSDK]를 생성하기 위한 정보를 Wrapping
     *
     * @param cId [NaverLoginClientInfo.clientId] 값
     * @param secret [NaverLoginClientInfo.clientSecret] 값
     * @param appName [NaverLoginClientInfo.appName] 값
     */
    data class NaverLoginClient(val cId: String, val secret: String, val appName: String) {
        companion object {
            fun fromClientInfo(naverLoginClientInfo: NaverLoginClientInfo): NaverLoginClient {
                // NaverLoginClientInfo declares appName first, but this constructor takes it last,
                // so the positional order matters here.
                val (clientId, clientSecret) = naverLoginClientInfo.clientId to naverLoginClientInfo.clientSecret

                return NaverLoginClient(clientId, clientSecret, naverLoginClientInfo.appName)
            }
        }
    }

    /**
     * Naver Login 에러 처리 시 사용되는 Exception 객체.
     *
     * @property errorCode [NidOAuthErrorCode]
     * @property errorDesc 네이버 로그인 실패 시 원인
     */
    data class NaverLoginException(val errorCode: NidOAuthErrorCode, val errorDesc: String) : Exception() {
        /**
         * A denied access is treated as a cancel along with a user cancel, so neither shows the
         * error dialog.
         */
        val isCanceled = errorCode == NidOAuthErrorCode.CLIENT_USER_CANCEL ||
            errorCode == NidOAuthErrorCode.SERVER_ERROR_ACCESS_DENIED
    }

    fun showErrorDialog(context: Context?, result: Result<*>) {
        // No context means nothing is shown.
        context ?: return

        val exception = result.exceptionOrNull()

        if (!exception.isUserCancelled) {
            AlertDialog.Builder(context).setMessage(R.string.naver_login_error).setCancelable(false)
                .setPositiveButton(R.string.confirm) { _, _ -> }
                .show()
        }
    }

    private val Throwable?.isUserCancelled: Boolean
        get() {
            if (this == null) return false

            // Any other throwable counts as not cancelled.
            return if (this is NaverLoginException) this.isCanceled
            else false
        }

    fun requestLogin(completion: (Result<String>) -> Unit) {
        val naverLogin = createNaverLogin()

        naverLogin?.let {
            naverLogin.requestLogin(completion)
        } ?: completion(Result.failure(IllegalStateException("Naver login client info is missing")))
    }

    fun logout() {
        val naverLogin = createNaverLogin()

        naverLogin?.let {
            naverLogin.logout()
        }
    }

    companion object {
        private val log = LoggerFactory.createLogger("Login")
        /**
         * This is internal so the nested NaverLogin class and its callbacks can log through the
         * companion's logger.
         */
        internal val logger: Logger
            get() = log
    }
}
