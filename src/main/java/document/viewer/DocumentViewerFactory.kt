/*
 * Builds a DocumentViewerHelper from the caller's context, API clients and user data repository,
 * and gives it a coroutine scope newly created on each call to createHelper.
 */
package document.viewer

import android.content.Context
import api.wrappers.CommonApiClient
import api.wrappers.DocumentApiClient
import app.userdata.UserDataRepository
import com.rennedex.works.drive.support.document.DocumentViewerHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object DocumentViewerFactory {
    
    fun createHelper(
        context: Context,
        commonApiClient: CommonApiClient,
        documentApiClient: DocumentApiClient,
        userDataRepository: UserDataRepository
    ): DocumentViewerHelper {
        // SupervisorJob keeps one failed child coroutine from cancelling its siblings, and
        // Dispatchers.Default runs the work on the shared background thread pool.
        val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        return DocumentViewerHelper(context, coroutineScope, commonApiClient, documentApiClient, userDataRepository)
    }
}
