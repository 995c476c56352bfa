/*
 * Holds two composable lambdas as single shared instances, so callers reuse the same objects
 * instead of creating new ones on each composition. Both come from composableLambdaInstance with
 * fixed keys and tracking off. Neither draws anything: their bodies only open and close a trace
 * section while tracing is active.
 */
package notifications

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.rennedex.works.drive.ui.common.TabPosition

internal object NotificationsScreenSingletons {
    /**
     * lambda-1: Function3<List<TabPosition>, Composer, Int, Unit> @[Composable]
     */
    @JvmField
    var lambda1: Function3<List<TabPosition>, Composer, Int, Unit> = composableLambdaInstance(
        -946920014,
        false,
        object : Function3<List<TabPosition>, Composer, Int, Unit> {
                // This body has no skip check, so every call runs the trace steps, and it never
                // reads tabPositions.
                override fun invoke(
                    tabPositions: List<TabPosition>,
                    composer: Composer,
                    changed: Int,
            ) {
                        if (isTraceInProgress())
                            // The numeric key is the same one passed to composableLambdaInstance,
                            // and the string names the source location shown in traces.
                            traceEventStart(
                                -946920014,
                                changed,
                                -1,
                                "com.rennedex.works.drive.ui.notifications.ComposableSingletons\$NotificationsScreenKt.lambda-1.<anonymous> (NotificationsScreen.kt:233)"
                            )

                        if (isTraceInProgress())
                            traceEventEnd()
            }
        }
    ) as Function3<List<TabPosition>, Composer, Int, Unit>

    /**
     * lambda-2: Function2<Composer, Int, Unit> @[Composable]
     */
    @JvmField
    var lambda2: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -97478031,
        false,
        object : Function2<Composer, Int, Unit> {
                override fun invoke(
                    composer: Composer,
                    changed: Int,
            ) {
                // When the two low bits of changed equal 2 and the composer is skipping, the body
                // jumps to its group end. In that case no trace event is emitted.
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress())
                        traceEventStart(
                            -97478031,
                            changed,
                            -1,
                            "com.rennedex.works.drive.ui.notifications.ComposableSingletons\$NotificationsScreenKt.lambda-2.<anonymous> (NotificationsScreen.kt:234)"
                        )

                    if (isTraceInProgress())
                        traceEventEnd()
                }
            }
        }
    ) as Function2<Composer, Int, Unit>
}
