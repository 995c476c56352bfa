package toolbar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Toolbar에서 쓰는 빈 Composable 람다들
 */
object ToolbarComposables {

    // ===== 1. Composable () -> Unit
    fun getLambda1(): @Composable () -> Unit = {
    }
 
    // ===== 2. RowScope.() -> Unit
    fun getLambda2(): @Composable RowScope.() -> Unit = {
    }
 
    // ===== 3. Composable () -> Unit (RowScope 아님)
    fun getLambda3(): @Composable () -> Unit = {
    }
}
