/*
 * Reads the stored MDM type string once per call, blocking the caller, to tell whether any type is
 * set and which one.
 */
package app.mdm.thirdparty

import app.userdata.UserDataRepository
import com.rennedex.works.drive.data.model.MdmType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class MdmChecker(
    private val userDataRepository: UserDataRepository,
) {
    fun getMdmType() = MdmType.fromValue(runBlocking {
        userDataRepository.getMdmType().first()
    })

    fun isSupportMdm() = runBlocking {
        userDataRepository.getMdmType().first()
    }.isNotBlank()
}
