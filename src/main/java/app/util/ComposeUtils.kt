/*
 * Compose and Android text helpers: a lifecycle-aware collector for one-shot events from a
 * SharedFlow, Modifier extensions for an underline and a ripple-free click, and a keyword
 * highlighter. The highlighter wraps matches in HTML span tags with a hex color from colorToHex,
 * lets HtmlCompat turn them into ForegroundColorSpan objects, and spannedToAnnotatedString copies
 * the text and those color ranges into an AnnotatedString.
 */
package app.util

import android.annotation.SuppressLint
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.text.HtmlCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.SharedFlow
import theme.AppColors

/**
 * Lifecycle 상태에 맞춰 SideEffect 를 수집하는 FlowExtension
 * */
@SuppressLint("ComposableNaming")
@Composable
fun <T> SharedFlow<T>.collectSideEffect(
    state: Lifecycle.State = Lifecycle.State.STARTED,
    sideEffect: (suspend (T) -> Unit)
) {
    val sideEffectFlow = this
    val lifecycleOwner = LocalLifecycleOwner.current

    // Keying on both the flow and the owner restarts collection when either changes.
    // repeatOnLifecycle collects each time the lifecycle reaches state and cancels when it falls
    // below, so values the SharedFlow emits while stopped reach this collector only if the flow
    // replays them.
    LaunchedEffect(sideEffectFlow, lifecycleOwner) {
        lifecycleOwner.lifecycle.repeatOnLifecycle(state) {
            sideEffectFlow.collect {
                sideEffect(it)
            }
        }
    }
}

/**
 * Underline Modifier 선언
 *
 * ~~~
 * modifier = Modifier.drawUnderline()
 * modifier = Modifier.drawUnderline(LinkColor)
 * ~~~
 *
 * 필요에 따라 사용
 */
fun Modifier.drawUnderline(
    color: Color = AppColors.swatch10
): Modifier {
    return drawBehind {
        val lineHeight = 1.dp.toPx()
        // The 1dp stroke is centered 1sp below the bottom edge, so the line sits just past the
        // element's height rather than over its content.
        val lineY = size.height + 1.sp.toPx()

        drawLine(
            color = color,
            start = Offset(0f, lineY),
            end = Offset(size.width, lineY),
            strokeWidth = lineHeight
        )
    }
}

/**
 * html 텍스트의 span 태그를 색상으로 변환 및 키워드 하이라이트 기능
 * @param contentText 원본 텍스트
 * @param keyword 하이라이트할 텍스트
 * @param middleText keyword 를 포함하면 키워드 대신 생략부호 부분을 하이라이트
 * @param ellipsisCharacter 생략부호
 * @param ellipsisCharactersCount 생략부호 갯수
 * @param highlightColor 하이라이트 색상
 */
fun buildHighlightedText(
    contentText: String,
    keyword: String,
    middleText: String? = null,
    ellipsisCharacter: Char? = null,
    ellipsisCharactersCount: Int = 3,
    highlightColor: Color = AppColors.swatch3
): AnnotatedString {
    val hexColor = highlightColor.colorToHex()
    val replacementPattern = "<span style=color:$hexColor>$0</span>"

    // Escaping makes characters such as '.' match literally, and $0 reinserts the matched text,
    // keeping its original case under IGNORE_CASE.
    val text = contentText
        .replace(Regex(Regex.escape(keyword), RegexOption.IGNORE_CASE), replacementPattern)
        .let {
            middleText?.run {
                // Here the replacement restarts from the unmodified contentText, so only runs of
                // ellipsisCharactersCount ellipsis characters are colored. With '.' and 3 the
                // pattern is (\.){3}, and "a...b" becomes a<span ...>...</span>b.
                if (contains(keyword)) {
                    val ellipsisCharactersPattern = "(\\$ellipsisCharacter){$ellipsisCharactersCount}"
                    contentText.replace(ellipsisCharactersPattern.toRegex(), replacementPattern)
                } else it
            } ?: it
        }
        .let { SpannableStringBuilder(it).toString() }
        .let {
            HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_COMPACT)
        }

    return text.spannedToAnnotatedString()
}

/**
 * 색상을 알파값을 제외한 "#RRGGBB" 문자열로 변환
 */
@OptIn(ExperimentalStdlibApi::class)
fun Color.colorToHex(): String {
    // toHexString gives all eight ARGB digits in lowercase, so dropping two removes alpha:
    // 0xFFFF0000 becomes "#ff0000".
    val colorHex = toArgb().toHexString().substring(2)
    return "#$colorHex"
}

fun Modifier.noRippleClickable(
    interactionSource: MutableInteractionSource = MutableInteractionSource(),
    enabled: Boolean = true,
    onClick: () -> Unit,
) = composed {
    // indication = null removes the ripple. remember keeps the first interactionSource passed, and
    // the click wrapper is rebuilt only when a new onClick lambda arrives.
    clickable(
        indication = null,
        interactionSource = remember { interactionSource },
        enabled = enabled,
        onClick = remember(onClick) { { onClick() } }
    )
}

fun Spanned.spannedToAnnotatedString(): AnnotatedString {
    val annotatedStringBuilder = AnnotatedString.Builder()
    annotatedStringBuilder.append(this.toString())

    // ForegroundColorSpan 만 SpanStyle 로 변환
    val spans = this.getSpans(0, this.length, Any::class.java)
    // Other span types such as bold are dropped; since the same text was appended, offsets map one
    // to one.
    for (span in spans) {
        val spanStart = this.getSpanStart(span)
        val spanEnd = this.getSpanEnd(span)

        if (span is ForegroundColorSpan) {
            annotatedStringBuilder.addStyle(
                style = SpanStyle(color = Color(span.foregroundColor)),
                start = spanStart,
                end = spanEnd
            )
        }
    }
    return annotatedStringBuilder.toAnnotatedString()
}
