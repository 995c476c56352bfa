/*
 * Builds audit server addresses whose host depends on the resource location stored in the user
 * data repository. Each production, stage or alpha read first calls getLocationName, which reads
 * the location and stores it in locationType. appendWorksPrefix and domain then use that stored
 * code, so they see the location from the latest read rather than a fresh one. Dev skips the
 * lookup entirely.
 */
package server.baseurl

import app.userdata.DefaultUserDataRepository
import com.rennedex.works.drive.WorksDriveApplication
import com.rennedex.works.drive.common.ResourceLocationType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class AuditServerBaseUrl : ServerBaseUrl() {
    companion object {
        private const val SUB_DOMAIN = "audit"
        private const val DEV_PREFIX = "test-"
        private const val STAGE_PREFIX = "stage-"
        private const val ALPHA_PREFIX = "alpha-"
        private const val WORKS_PREFIX = "works-"
    }

    private val userDataRepository: DefaultUserDataRepository =
        DefaultUserDataRepository(WorksDriveApplication.instance)

    /**
     * Starts at KR_1 and changes only when getLocationName runs, so devUrl's domain uses this
     * initial code or the last one read.
     */
    private var locationType: Int = ResourceLocationType.KR_1.code

    // Blocks until the stored location type is read, then caches it for the domain lookup.
    private fun getLocationName(): String {
        locationType =
            runBlocking {
                userDataRepository.getResourceLocation().first()
            }

        return "${ResourceLocationType.nameForCode(locationType)}-"
    }

    private fun appendWorksPrefix(origin: String): String {
        // Only the KR_0 location gets works- after the tier prefix, e.g. stage gives
        // <name>-stage-works-audit.internal-service.example.
        return origin + if (locationType == ResourceLocationType.KR_0.code) {
            WORKS_PREFIX
        } else {
            ""
        }
    }

    override val defaultUrl: String
        get() = productionUrl

    override val productionUrl: String
        get() = buildUrl(getLocationName())

    override val stageUrl: String
        get() = buildUrl(appendWorksPrefix("${getLocationName()}$STAGE_PREFIX"))

    override val alphaUrl: String
        get() = buildUrl(appendWorksPrefix("${getLocationName()}$ALPHA_PREFIX"))

    override val devUrl: String
        get() = buildUrl(DEV_PREFIX)

    override val domain: String
        get() =
            when (locationType) {
                ResourceLocationType.KR_0.code -> "internal-service.example"
                ResourceLocationType.KR_9.code -> "public-sector.example"
                else -> super.domain
            }

    override val subDomain: String
        get() = SUB_DOMAIN
}
