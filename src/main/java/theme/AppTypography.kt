/*
 * Defines the app's text styles, starting from the Pretendard variable font registered at four
 * weights. A common base style fixes the font family, a locale-dependent font feature, the removal
 * of font padding and a default text color. Every entry of the typography instance is a copy of
 * that base that changes only the size, weight and line height. LocalAppTypography is a static
 * composition local whose default is this same instance, so code outside applyTheme's provider
 * still gets the same styles. Locale.getDefault() is read once, when commonTextStyle is
 * initialized, so a later locale change does not switch ss05 on or off. The fixed color applies
 * whatever color scheme is active, unless a caller overrides it.
 */
package theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontVariation
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.rennedex.works.drive.R
import java.util.Locale

/*
 * 앱 폰트
 */

val LocalAppTypography: ProvidableCompositionLocal<DriveTypography> =
    staticCompositionLocalOf { typography }

/**
 * All four entries load the same font resource. Each one pairs a FontWeight with the matching wght
 * axis value, so asking for FontWeight.SemiBold draws weight 600 from that single file. Weights
 * that are not listed resolve to one of these four through Compose's font matching. The opt-in is
 * needed because variationSettings is marked ExperimentalTextApi.
 */
@OptIn(ExperimentalTextApi::class)
private val pretendard = FontFamily(
    Font(R.font.pretendard, FontWeight.Normal, variationSettings = FontVariation.Settings(FontVariation.weight(400))),
    Font(R.font.pretendard, FontWeight.Medium, variationSettings = FontVariation.Settings(FontVariation.weight(500))),
    Font(R.font.pretendard, FontWeight.SemiBold, variationSettings = FontVariation.Settings(FontVariation.weight(600))),
    Font(R.font.pretendard, FontWeight.Bold, variationSettings = FontVariation.Settings(FontVariation.weight(700)))
)

/**
 * [TextStyle] 하단 여백 제거 속성. (line spacing이 아니라 상하단 padding 최소화)
 */
val commonTextStyle: TextStyle = TextStyle(
    fontFamily = pretendard,

    /**
     * 한국어인경우, pretendard 폰트 5번째대체문자(ss05) 설정
     */
    fontFeatureSettings = if (Locale.getDefault().language == Locale.KOREAN.language) {
        "ss05"
    } else null,
    platformStyle = PlatformTextStyle(includeFontPadding = false),
    color = AppColors.swatch8,
)

/**
 * [DriveTypography] 기본 폰트 Style
 */
val typography = DriveTypography(
    // h3 - 대제목
    headLine1 = commonTextStyle.copy(
        fontSize = 25.sp,
        fontWeight = FontWeight.Bold,
        lineHeight = 30.sp,
    ),
    // h3 - 대제목
    headLine2 = commonTextStyle.copy(
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold,
        lineHeight = 26.sp,
    ),
    // h4 - 제목
    popupTitle = commonTextStyle.copy(
        fontSize = 18.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 26.sp,
    ),
    // p1 - 본문
    body1 = commonTextStyle.copy(
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 24.sp,
    ),
    info1 = commonTextStyle.copy(
        fontSize = 15.sp,
        fontWeight = FontWeight.Bold,
        lineHeight = 22.sp,
    ),
    info2 = commonTextStyle.copy(
        fontSize = 15.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 22.sp,
    ),
    info3 = commonTextStyle.copy(
        fontSize = 15.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 22.sp,
    ),
    // Bottom-Tab 안의 체크된상태
    bottomTab1 = commonTextStyle.copy(
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 20.sp,
    ),
    // Bottom-Tab 안의 체크가 안된 상태
    bottomTab2 = commonTextStyle.copy(
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 20.sp,
    ),
    // 설정창 항목, 설정창 리스트..
    body4 = commonTextStyle.copy(
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 20.sp,
    ),
    // 작성일
    body2 = commonTextStyle.copy(
        fontSize = 13.sp,
        fontWeight = FontWeight.Bold,
        lineHeight = 18.sp,
    ),
    body3 = commonTextStyle.copy(
        fontSize = 13.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 18.sp,
    ),
    subTitle = commonTextStyle.copy(
        fontSize = 13.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 18.sp,
    ),
    // bottomSheet, content
    listTitle1 = commonTextStyle.copy(
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 16.sp,
    ),
    listTitle2 = commonTextStyle.copy(
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 16.sp,
    ),
    // listTitle3
    listTitle3 = commonTextStyle.copy(
        fontSize = 11.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 15.sp,
    ),
    tab = commonTextStyle.copy(
        fontSize = 10.sp,
        fontWeight = FontWeight.Bold,
        lineHeight = 14.sp,
    ),
    playTime = commonTextStyle.copy(
        fontSize = 10.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 14.sp,
    ),
    // 검색
    search = commonTextStyle.copy(
        fontSize = 25.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 30.sp
    ),
    // 검색-결과 개수
    number = commonTextStyle.copy(
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold,
        lineHeight = 15.sp
    )
)
