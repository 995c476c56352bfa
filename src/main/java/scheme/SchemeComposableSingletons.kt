package scheme

import androidx.compose.runtime.Composable

/**
 *
 * SchemeComposableSingletons 클래스는
 * SchemeActivity의 렌더링하는 showSchemeDialog 의 Composable 객체를 가지고 있는 싱글턴 객체
 *
 **/
object SchemeComposableSingletons {
    /**
     * One shared lambda instance, so callers reuse a single composable reference.
     */
    val schemeActivityLambda: @Composable () -> Unit = {
        showSchemeDialog()

    }

}
