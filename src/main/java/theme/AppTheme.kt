/*
 * Gives the design system's values stable names. AppTheme and DriveTheme point at the dimension,
 * colour and typography objects. AppColors re-exposes the package-level swatches and role colours,
 * and AppTypography maps role names onto styles of the package-level typography. The top-level
 * vals give the same colours and styles as direct imports. Every property except dialogPadding is
 * a getter, so each read goes back to its source rather than keeping a copy.
 */
package theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/*
 * The entry points that the screens read the design system through: AppTheme.typography / dimens / colors,
 * DriveTheme.typography, AppColors and the named colours and text styles below. Every value is one of the
 * swatches of AppColors.kt or a style of [typography] (AppTypography.kt).
 */
object AppTheme {
    /**
     * Both this and DriveTheme.typography return the AppTypography object, not the package-level
     * typography value.
     */
    val typography: AppTypography get() = AppTypography
    /**
     * dimens, dimensions and spacing are three names for the same AppDimens object.
     */
    val dimens: AppDimens get() = AppDimens
    val dimensions: AppDimens get() = AppDimens
    val spacing: AppDimens get() = AppDimens
    val colors: AppColors get() = AppColors
}

object DriveTheme {
    val typography: AppTypography get() = AppTypography
}

object AppDimens {
    /**
     * Each getter calls getDimens() on every read, so the values follow whatever it returns at
     * that moment.
     */
    val horizontal: Dp get() = getDimens().horizontal
    /**
     * horizontal, horizontalPadding and listHorizontalPadding all read the same horizontal
     * dimension.
     */
    val horizontalPadding: Dp get() = getDimens().horizontal
    val listHorizontalPadding: Dp get() = getDimens().horizontal
    val screenPaddingStart: Dp get() = getDimens().start
    val screenPaddingEnd: Dp get() = getDimens().end
    /**
     * This is a fixed 24 dp, stored once and not taken from getDimens().
     */
    val dialogPadding: Dp = 24.dp
}

object AppColors {
    val swatch0 get() = theme.swatch14
    /**
     * theme.swatchN names the package-level colour by qualified name. An unqualified swatchN
     * inside this object would resolve to the object's own property and call itself.
     */
    val swatch1 get() = theme.swatch1
    val swatch2 get() = theme.swatch2
    val swatch3 get() = theme.swatch3
    val swatch4 get() = theme.swatch4
    val swatch5 get() = theme.swatch5
    val swatch7 get() = theme.swatch7
    val swatch8 get() = theme.swatch8
    val swatch9 get() = theme.swatch9
    val swatch10 get() = theme.swatch10
    val swatch11 get() = theme.swatch11
    val swatch12 get() = theme.swatch12
    val swatch13 get() = theme.swatch13
    val swatch14 get() = theme.swatch14
    val swatch16 get() = theme.swatch16
    val swatch17 get() = theme.swatch17
    val swatch18 get() = theme.swatch18
    val swatch19 get() = theme.swatch19

    /**
     * The role colours read this object's own swatch properties, which in turn read the
     * package-level ones. accent and primary both give swatch3.
     */
    val accent get() = swatch3
    val primary get() = swatch3
    val secondary get() = swatch11
    val textSecondary get() = swatch10
    /**
     * divider, dividerColor and dividerColor() all give swatch16.
     */
    val divider get() = swatch16
    val dividerColor get() = swatch16
    val background get() = swatch7
    val thumbnailBackground get() = swatch17
    val dateText get() = swatch11
    /**
     * The function forms return the same swatches as the matching names, for example highlight()
     * returns accent's swatch3 and historyTextColor() returns textSecondary's swatch10.
     */
    fun highlight(): Color = swatch3
    fun dividerColor(): Color = swatch16
    fun historyTextColor(): Color = swatch10
    fun passwordTextColor(): Color = swatch8
    fun inviteTextColor(): Color = swatch8
}

object AppTypography {
    /**
     * commonTextStyle uses the package-qualified name, because an unqualified one here would
     * resolve to itself.
     */
    val defaultTextStyle: TextStyle get() = commonTextStyle
    val commonTextStyle: TextStyle get() = theme.commonTextStyle

    /**
     * Unqualified typography resolves to the package-level value, since this object has no member
     * of that name. Several role names share one style: h3, headlineMedium and titleLarge all give
     * headLine2.
     */
    val h3: TextStyle get() = typography.headLine2
    val headline1: TextStyle get() = typography.headLine1
    val headlineMedium: TextStyle get() = typography.headLine2
    val title: TextStyle get() = typography.popupTitle
    val titleLarge: TextStyle get() = typography.headLine2
    val titleMedium: TextStyle get() = typography.popupTitle
    val titleSmall: TextStyle get() = typography.info2
    val toolbarTitle: TextStyle get() = typography.popupTitle
    val sectionTitle: TextStyle get() = typography.info1
    val sectionHeader: TextStyle get() = typography.listTitle1
    val smallHeaderStyle: TextStyle get() = typography.listTitle1
    val profileName: TextStyle get() = typography.info1
    val menuTitle: TextStyle get() = typography.info2
    val itemTitle: TextStyle get() = typography.info3
    val listTitle: TextStyle get() = typography.info3
    val listItem: TextStyle get() = typography.info3
    val subtitle: TextStyle get() = typography.subTitle
    val subtitle1: TextStyle get() = typography.info3
    val subTitle: TextStyle get() = typography.subTitle

    /**
     * The numbers in these names do not follow the underlying style: body is body4 and body2 is
     * body3, while body1 and body4 keep their numbers.
     */
    val body: TextStyle get() = typography.body4
    val body1: TextStyle get() = typography.body1
    val body2: TextStyle get() = typography.body3
    val body4: TextStyle get() = typography.body4
    val bodyLarge: TextStyle get() = typography.body1
    val bodyLargeEmphasis: TextStyle get() = typography.info2
    val bodyEmphasized: TextStyle get() = typography.bottomTab1
    val bodyMedium: TextStyle get() = typography.body4
    val bodySmall: TextStyle get() = typography.body3
    val bodySmallRegular: TextStyle get() = typography.subTitle
    val Body07: TextStyle get() = typography.body4
    val Body07Bold: TextStyle get() = typography.bottomTab1
    val Body09: TextStyle get() = typography.subTitle
    val menu: TextStyle get() = typography.body4
    val menuItem: TextStyle get() = typography.body4
    val toolbarMenu: TextStyle get() = typography.bottomTab1
    val input: TextStyle get() = typography.body1
    val searchInput: TextStyle get() = typography.body1
    val keywordText: TextStyle get() = typography.body4
    val filterOption: TextStyle get() = typography.body4
    val selectedTab: TextStyle get() = typography.bottomTab1
    val unselectedTab: TextStyle get() = typography.bottomTab2
    val button: TextStyle get() = typography.bottomTab1
    val buttonLabel: TextStyle get() = typography.bottomTab1
    val textButton: TextStyle get() = typography.bottomTab1
    /**
     * Copies bottomTab1 with its colour set to the package-level swatch3, creating a new TextStyle
     * on every read.
     */
    val highlightTextStyle: TextStyle get() = typography.bottomTab1.copy(color = swatch3)

    val description: TextStyle get() = typography.subTitle
    val descriptionText: TextStyle get() = typography.subTitle
    val descriptionTextStyle: TextStyle get() = typography.subTitle
    val itemDescription: TextStyle get() = typography.subTitle
    val profileEmail: TextStyle get() = typography.subTitle
    val profileCompany: TextStyle get() = typography.subTitle
    val transferStatus: TextStyle get() = typography.subTitle
    /**
     * dateTextStyle, label and labelStyle all share listTitle2.
     */
    val dateTextStyle: TextStyle get() = typography.listTitle2
    val label: TextStyle get() = typography.listTitle2
    val labelStyle: TextStyle get() = typography.listTitle2
    val labelLarge: TextStyle get() = typography.body4
    val labelLargeBold: TextStyle get() = typography.bottomTab1
    val labelMedium: TextStyle get() = typography.listTitle1
    val labelSmall: TextStyle get() = typography.listTitle3
    val caption: TextStyle get() = typography.listTitle3
    val captionStyle: TextStyle get() = typography.listTitle3
    val minimal: TextStyle get() = typography.playTime
}

// Named colours the screens import.
val AccentColor get() = swatch3
/**
 * At top level, swatchN resolves directly to the package-level colours. Many names share one
 * swatch: the nine names from AccentColor to CursorColor all read swatch3.
 */
val PrimaryColor get() = swatch3
val ColorPrimary get() = swatch3
val PrimaryButtonColor get() = swatch3
val PointColor get() = swatch3
val SelectedTextColor get() = swatch3
val LinkTextColor get() = swatch3
val accentTextColor get() = swatch3
val CursorColor get() = swatch3
val SelectedOptionBackground get() = swatch4
val PressedBackground get() = swatch17
val CardPressedColor get() = swatch17
val CardBackgroundColor get() = swatch18
val ToolbarBackgroundColor get() = swatch19
val ColorOnPrimary get() = swatch19
val WarningColor get() = swatch5
val TransferAlertColor get() = swatch5
val TextPrimary get() = swatch8
val TextColor get() = swatch8
val TitleTextColor get() = swatch8
val HeaderTextColor get() = swatch8
val BodyTextColor get() = swatch9
val Gray700 get() = swatch9
val TextSecondary get() = swatch10
val SecondaryTextColor get() = swatch10
val SubTextColor get() = swatch10
val SubTitleTextColor get() = swatch10
val SubtitleColor get() = swatch10
val SupportingTextColor get() = swatch10
val DescriptionTextColor get() = swatch10
val MenuDescriptionColor get() = swatch10
val TransferTextColor get() = swatch10
val GuideTextColor get() = swatch11
val UnselectedTextColor get() = swatch11
/**
 * OptionTextColor reads swatch9, like BodyTextColor, while the names around it read swatch11.
 */
val OptionTextColor get() = swatch9
val CancelTextColor get() = swatch11
val dialogCancelTextColor get() = swatch11
val TextTertiary get() = swatch11
val HintColor get() = swatch11
val PlaceholderTextColor get() = swatch11
val IconTintColor get() = swatch11
val MoreIconColor get() = swatch11
val TextDisabled get() = swatch12
val disabledButtonColor get() = swatch12
val DragHandleColor get() = swatch13
val ColorBorder get() = swatch14
val OutlineBorderColor get() = swatch14
val OptionBorderColor get() = swatch14
val buttonBorderColor get() = swatch14
val itemBorderColor get() = swatch16
val DividerColor get() = swatch16
val LineColor get() = swatch16
val ColorSystemLine get() = swatch16
/**
 * ControllerBackground uses swatch7, the same swatch as AppColors.background.
 */
val ControllerBackground get() = swatch7
val ToastBackground get() = swatch9

// Named text styles the screens import.
val BaseTextStyle: TextStyle get() = commonTextStyle
/**
 * This top-level defaultTextStyle and AppTypography.defaultTextStyle both read commonTextStyle.
 */
val defaultTextStyle: TextStyle get() = commonTextStyle
val HeadlineTextStyle: TextStyle get() = typography.headLine2
/**
 * Headline04Bold is info1, the same style as AppTypography.sectionTitle and profileName.
 */
val Headline04Bold: TextStyle get() = typography.info1
