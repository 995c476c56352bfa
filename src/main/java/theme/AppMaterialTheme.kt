/*
 * Builds the app's Material 3 theme by mapping AppColors swatches onto Material color roles in two
 * fixed schemes, one dark and one light. applyTheme picks a scheme, provides the app typography
 * and dimensions as composition locals, and wraps the content in MaterialTheme with the shared
 * Shapes. The dark scheme is used only when DevelopOption.USE_THEME is activated and darkTheme is
 * true; every other combination yields the light scheme. AppMaterialTheme forwards to applyTheme
 * without a darkTheme argument, so the choice follows the system dark-mode setting.
 */
package theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import com.rennedex.works.drive.ui.settings.develop.DevelopOption

/*
 * 앱 material 디자인 시스템
 */

/**
 * 어두운(DARK) 디자인 시스템
 */
private val DarkColorScheme = darkColorScheme(
    primary = AppColors.swatch19,
    onPrimary = AppColors.swatch1,
    primaryContainer = AppColors.swatch3,
    onPrimaryContainer = AppColors.swatch7,
    background = AppColors.swatch8,
    secondary = AppColors.swatch11,
    onSecondary = AppColors.swatch14,
    secondaryContainer = AppColors.swatch3,
    onSecondaryContainer = AppColors.swatch7,
    tertiary = AppColors.swatch19,
    tertiaryContainer = AppColors.swatch1.copy(alpha = .2f),
    outline = AppColors.swatch11,
    outlineVariant = AppColors.swatch0,
    surface = AppColors.swatch8,
    surfaceBright = AppColors.swatch8,
    surfaceContainerLowest = AppColors.swatch8,
    surfaceContainerLow = AppColors.swatch8,
    surfaceContainer = AppColors.swatch8,
    surfaceContainerHigh = AppColors.swatch7,
    surfaceContainerHighest = AppColors.swatch7,
)

/**
 * 밝은(LIGHT) 디자인 시스템
 */
private val LightColorScheme = lightColorScheme(
    primary = AppColors.swatch8,
    onPrimary = AppColors.swatch1,
    primaryContainer = AppColors.swatch3,
    onPrimaryContainer = AppColors.swatch19,
    background = AppColors.swatch19,
    secondary = AppColors.swatch14,
    onSecondary = AppColors.swatch11,
    secondaryContainer = AppColors.swatch3,
    onSecondaryContainer = AppColors.swatch19,
    tertiary = AppColors.swatch7,
    tertiaryContainer = AppColors.swatch4,
    outline = AppColors.swatch16,
    outlineVariant = AppColors.swatch0,
    surface = AppColors.swatch19,
    surfaceBright = AppColors.swatch19,
    surfaceContainerLowest = AppColors.swatch19,
    surfaceContainerLow = AppColors.swatch19,
    surfaceContainer = AppColors.swatch19,
    surfaceContainerHigh = AppColors.swatch18,
    surfaceContainerHighest = AppColors.swatch18,
)

/**
 * darkTheme defaults to the system setting, read during composition, but it matters only while the
 * develop option is activated. For example, with the option off and the system in dark mode, the
 * first branch still returns LightColorScheme.
 */
@Composable
fun applyTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    // 테마 개발 옵션이 꺼져 있으면 항상 밝은 테마
    val colorScheme = if (!DevelopOption.USE_THEME.isActivated) {
        LightColorScheme
    } else if (darkTheme) {
        // Reached only when the develop option is on and darkTheme is true.
        DarkColorScheme
    } else {
        LightColorScheme
    }

    // getDimens() runs again each time applyTheme recomposes. The locals are provided outside
    // MaterialTheme, so content can read them alongside the Material theme values.
    CompositionLocalProvider(
        LocalAppTypography provides typography,
        LocalAppDimens provides getDimens(),
    ) {
        // No typography argument is passed, so MaterialTheme keeps its default Material
        // typography. The app's own text styles reach content through LocalAppTypography instead.
        MaterialTheme(
            colorScheme = colorScheme,
            shapes = Shapes,
            content = content
        )
    }
}

/** The theme composable under the name the activities call it by; see [applyTheme]. */
@Composable
fun AppMaterialTheme(content: @Composable () -> Unit) = applyTheme(content = content)
