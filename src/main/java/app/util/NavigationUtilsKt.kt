package app.util

import android.content.Context
import android.content.res.Resources
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDeepLink
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder
import androidx.navigation.compose.composable
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing

/***
 * NavHost 내에 navigation을 추가합니다.
 *
 * @param route 네비게이션이 이동되는 데 사용될 route
 * @param arguments 해당 route 에서 사용할 arguments 목록
 * @param enterTransition 이 graph 의 아이템으로 이동시 composition 에 들어가는 경우 사용할 변환
 * @param exitTransition 이 graph 에서 다른 위치로 이동될 경우 composition 에서 빠져 나가는 경우 사용할 변환
 * @param popEnterTransition 이전 back entry 가 composition 안으로 들어과는 경우 사용할 변환
 * @param popExitTransition 이전 back entry 가 composition 에서 빠져 나가는 경우 사용할 변환
 * @param [content] 해당 route 에서 화면에 표시될 composable
 *
 */
public fun NavGraphBuilder.filesComposable(
    route: String,
    arguments: List<NamedNavArgument> = emptyList(),
    deepLinks: List<NavDeepLink> = emptyList(),
    enterTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition?)? = { enterTransitionForward() },
    exitTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition?)? = { exitTransitionForward() },
    popEnterTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition?)? = { enterTransitionBackward() },
    popExitTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition?)? = { exitTransitionBackward() },
    content: @Composable (NavBackStackEntry) -> Unit
) {
    // Arguments are passed by position, so this order must match composable's parameter order. By
    // default, navigating forward uses the forward pair and popping uses the backward pair.
    composable(
        route,
        arguments,
        deepLinks,
        enterTransition,
        exitTransition,
        popEnterTransition,
        popExitTransition,
    ) {
        // Every destination is wrapped in a full-size Box, so smaller content still occupies the
        // whole screen area.
        Box(modifier = Modifier.fillMaxSize()) {
            content(it)
        }
    }
}

/**
 * The four transitions share a 300 ms tween, and each forward/backward pair differs only in slide
 * direction. Change durations together so enter and exit finish at the same time.
 */
private fun AnimatedContentTransitionScope<NavBackStackEntry>.enterTransitionForward(): EnterTransition {
    return slideIntoContainer(
        AnimatedContentTransitionScope.SlideDirection.Start,
        animationSpec = tween(300, easing = LinearOutSlowInEasing)
    )
}

private fun AnimatedContentTransitionScope<NavBackStackEntry>.exitTransitionForward(): ExitTransition {
    return slideOutOfContainer(
        AnimatedContentTransitionScope.SlideDirection.Start,
        animationSpec = tween(300, easing = FastOutLinearInEasing)
    )
}

private fun AnimatedContentTransitionScope<NavBackStackEntry>.enterTransitionBackward(): EnterTransition {
    return slideIntoContainer(
        AnimatedContentTransitionScope.SlideDirection.End,
        animationSpec = tween(300, easing = LinearOutSlowInEasing)
    )
}

private fun AnimatedContentTransitionScope<NavBackStackEntry>.exitTransitionBackward(): ExitTransition {
    return slideOutOfContainer(
        AnimatedContentTransitionScope.SlideDirection.End,
        animationSpec = tween(300, easing = FastOutLinearInEasing)
    )
}

/**
 * 현재 NavBackStack에서 route의 인자값을 채워 그대로 표기합니다
 */
public fun NavController.resolveRoutePath(): String? {
    // Returns null when there is no current entry or the destination has no route.
    val currentEntry = currentBackStackEntry ?: return null
    var currentDestination = currentEntry.destination.route ?: return null
    for (arg in currentEntry.destination.arguments) {
        // A bundle value overrides the default, and an argument with neither is written as the
        // literal "Null".
        var destinationArg: String = arg.value.defaultValue?.toString() ?: "Null"
        currentEntry.arguments?.let { bundle ->
            destinationArg = arg.value.type.get(bundle, arg.key)?.toString() ?: destinationArg
        }
        // Route "file/{id}" with id=42 becomes "file/42". Placeholders not declared as arguments
        // stay as they are.
        currentDestination = currentDestination.replace("{${arg.key}}", destinationArg)
    }
    return currentDestination
}

/**
 * 디스플레이 해상도. 안전영역을 포함하지 않음
 */
public fun Context.getScreenWidth(): Int {
    return resources.displayMetrics.widthPixels
}

public fun Context.getScreenHeight(): Int {
    return resources.displayMetrics.heightPixels
}

public fun NavController.navigateSingleTop(route: String) {
    // If the route is already on the back stack, it is reused by popping back to it. Otherwise the
    // whole stack, start destination included, is cleared, so the new route becomes the only
    // entry.
    if (!popBackStack(route = route, inclusive = false)) {
        navigate(route) {
            navigateWithPopUpTo(this@navigateSingleTop, this)
        }
    }
}

private fun navigateWithPopUpTo(
    navController: NavController,
    navOptions: NavOptionsBuilder
) {
    navOptions.popUpTo(navController.graph.startDestinationId) { popUpToInclusive() }
}

private fun PopUpToBuilder.popUpToInclusive() {
    inclusive = true
}

/**
 * 값을 px 단위에서 dp 단위로 변환합니다.
 */
public fun Int.pxToDp(): Int {
    // Uses system display metrics rather than a Context's, and truncates: 100 px at density 2.75
    // gives 36 dp.
    return (this / Resources.getSystem().displayMetrics.density).toInt()
}

/**
 * 값을 dp 단위에서 px 단위로 변환합니다.
 */
public fun Int.dpToPx(): Int {
    // Truncates toward zero: 10 dp at density 2.75 gives 27 px.
    return (this * Resources.getSystem().displayMetrics.density).toInt()
}
