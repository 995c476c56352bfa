/*
 * Caches one composable lambda built from ShareScreenLambda1, so each call to the getter returns
 * the same instance.
 */
package share.screen

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import app.drive.list.ListData

internal object ShareScreenComposables {

    /**
     * Key -1591458798 matches the trace key used inside ShareScreenLambda1, which ties this
     * instance to that body.
     */
    @JvmField
    var `lambda-1`: (ListData, Composer, Int) -> Unit =
        composableLambdaInstance(-1591458798, false, ShareScreenLambda1) as (ListData, Composer, Int) -> Unit

    fun `getLambda-1`(): (ListData, Composer, Int) -> Unit = `lambda-1`
}
