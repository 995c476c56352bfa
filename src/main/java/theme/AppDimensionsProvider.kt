package theme

import X.H0_2
import X.w_2
import X0.h_2

/**
 * The default and getDimens() both return the single shared instance.
 */
val LocalAppDimens: H0_2<Dimensions> = w_2.f { defaultDimens() }

private val dimens = Dimensions(
    horizontal = h_2(18f),
    start = h_2(18f),
    end = h_2(10f)
)

private fun defaultDimens(): Dimensions = dimens

fun getDimens(): Dimensions = defaultDimens()
