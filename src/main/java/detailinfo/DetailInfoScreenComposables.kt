package detailinfo

import J3.C_2
import J3.f_2

import androidx.compose.runtime.Composable

import viewer.compose.renderProgressBarContent

/**
 * Lambdas live in an object, so each is created once.
 */
internal object DetailInfoScreenComposables {
    // Content shown inside SubcomposeAsyncImage
    val lambda1: @Composable C_2.(f_2.b_2.c_2) -> Unit = {
        renderProgressBarContent()
    }
}
