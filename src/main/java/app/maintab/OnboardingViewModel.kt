package app.maintab

import android.content.Context
import androidx.lifecycle.ViewModel
import app.drive.net.Result
import app.mdm.thirdparty.ManifestRestrictionReader
import com.rennedex.works.drive.R
import com.rennedex.works.drive.mdm.api.AuthClient
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container

/**
 * 온보딩 화면의 상태를 관리하는 ViewModel.
 *
 * Orbit MVI 컨테이너를 사용하며, 초기화 시 MDM(Mobile Device Management) 설정을 확인하여
 * 다른 도메인 제한 여부를 UI 상태에 반영한다.
 *
 * @property context                  Android Context (리소스 접근용)
 * @property mdmApiClient             MDM 설정 API 호출 클라이언트
 * @property restrictionsHelper       App Restrictions 값을 읽어오는 헬퍼
 */
class OnboardingViewModel(
    private val context: Context,
    private val mdmApiClient: AuthClient,
    private val restrictionsHelper : ManifestRestrictionReader
) : ContainerHost<OnboardingState, Unit>, ViewModel() {
    /**
     * MVI Orbit 컨테이너.
     *
     * ViewModel 생성 시 [OnboardingState] 를 초기화하고,
     * 최초 인텐트로 MDM 설정을 확인하여 상태에 반영한다.
     */
    override val container: Container<OnboardingState, Unit> =
        container(OnboardingState()) {
            // Runs once when the container is created, so isRestrictOtherDomain stays false until
            // the MDM check returns.
            intent {
                val isRestrictOtherDomainYn = isRestrictOtherDomainYn()
                reduce { state.copy(isRestrictOtherDomain = isRestrictOtherDomainYn) }
            }
        }

    /**
     * MDM 설정에서 다른 도메인 제한 여부를 확인한다.
     *
     * 처리 과정:
     * 1. 리소스 문자열을 키로 App Restrictions 값을 조회한다.
     * 2. 값이 null 이면 false 를 반환한다.
     * 3. 조회한 값으로 MDM 설정 API 를 호출한다.
     * 4. 성공 시 restrictOtherDomainYn 이 "Y" 이면 true, 그 외에는 false 를 반환한다.
     *
     * @return 다른 도메인 로그인 제한 여부
     */
    private suspend fun isRestrictOtherDomainYn(): Boolean =
        context.getString(R.string.KEY_DRV_URL).let { mdmOrign ->

            val apiKey = restrictionsHelper.getRestrictionValue(context, mdmOrign)

            // With no restriction value under the key, the MDM config API is never called and
            // login stays unrestricted.
            apiKey?.let { apiKey ->
                when (val mdmResult = mdmApiClient.getMdmConfig(apiKey)) {
                    is Result.Success -> {
                        val mdmConfigModel = mdmResult.result
                        // Only an exact "Y" restricts other domains; any other value gives false,
                        // as does any non-success result.
                        mdmConfigModel.restrictOtherDomainYn == "Y"
                    }

                    else -> {
                        // 성공이 아니면 false
                        false
                    }
                }
            } ?: false
        }
}
