/*
 * Composables that draw an empty-state page as a centred column: an image, a title, a description
 * and then any caller content, plus a pill-shaped button for that content. The image and text
 * default to the resource ids held by an EmptyPageType, and a zero id leaves that part out. The
 * second EmptyPage overload wraps the first in a full-width, scrollable, tap-absorbing layout on
 * the theme background, and FullScreenEmptyPage forwards to EmptyPage. TitleEmptyPage takes
 * already-resolved strings instead of ids.
 */
package emptypage

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.rennedex.works.drive.support.ui.emptypage.EmptyPageType
import app.util.noRippleClickable
import theme.AppTheme
import theme.swatch1
import theme.swatch2
import theme.swatch3
import app.common.safePainterResource
import app.common.safeStringResource

/**
 * Each of the image, title and description is drawn only when its id is nonzero, and its trailing
 * spacer goes with it, so passing 0 removes that part and its gap together.
 */
@Composable
fun EmptyPage(
    modifier: Modifier = Modifier,
    type: EmptyPageType = EmptyPageType.EMPTY_MY_LIST,
    @DrawableRes imageId: Int = type.imageId,
    @StringRes titleId: Int = type.titleId,
    @StringRes descriptionId: Int = type.descriptionId,
    content: @Composable ColumnScope.() -> Unit = {},
) {
    Column(
        modifier = modifier.padding(horizontal = 32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (imageId != 0) {
            Image(painter = imageId.safePainterResource(), contentDescription = titleId.safeStringResource())
            Spacer(Modifier.padding(top = 25.dp))
        }
        if (titleId != 0) {
            Text(
                titleId.safeStringResource(), color = swatch1,
                textAlign = TextAlign.Center, style = AppTheme.typography.h3
            )
            Spacer(Modifier.padding(top = 8.dp))
        }
        if (descriptionId != 0) {
            Text(
                descriptionId.safeStringResource(), color = swatch2,
                textAlign = TextAlign.Center, style = AppTheme.typography.body1
            )
        }
        // This 15dp gap is always added, even when all three parts are skipped, so caller content
        // never sits flush against the text.
        Spacer(Modifier.padding(top = 15.dp))
        content()
    }
}


/**
 * Overload without a modifier parameter that builds a fixed modifier chain and then passes it
 * positionally, which selects the overload above; that overload's 32dp horizontal padding is
 * applied after this chain.
 */
@Composable
fun EmptyPage(
    type: EmptyPageType = EmptyPageType.EMPTY_MY_LIST,
    @DrawableRes imageId: Int = type.imageId,
    @StringRes titleId: Int = type.titleId,
    @StringRes descriptionId: Int = type.descriptionId,
    content: @Composable ColumnScope.() -> Unit = {},
) {
    EmptyPage(
        Modifier.fillMaxWidth()
            .noRippleClickable(onClick = remember { {} })
            .verticalScroll(rememberScrollState())
            .background(MaterialTheme.colorScheme.background),
        type, imageId, titleId, descriptionId, content
    )
}

/**
 * The empty page over the whole screen: full width, scrollable, on the theme background.
 */
@Composable
fun FullScreenEmptyPage(
    type: EmptyPageType = EmptyPageType.EMPTY_MY_LIST,
    content: @Composable ColumnScope.() -> Unit = {},
) = EmptyPage(type = type, content = content)

/**
 * Strings default through stringResource from the type, and the description defaults to null when
 * the type's descriptionId is 0, which hides that Text; unlike EmptyPage, the image here has no
 * zero check and no colours are set.
 */
@Composable
fun TitleEmptyPage(
    modifier: Modifier = Modifier,
    type: EmptyPageType = EmptyPageType.EMPTY_MY_LIST,
    @DrawableRes imageId: Int = type.imageId,
    title: String = stringResource(type.titleId),
    description: String? = if (type.descriptionId != 0) stringResource(type.descriptionId) else null,
    content: @Composable ColumnScope.() -> Unit = {},
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(painter = imageId.safePainterResource(), contentDescription = title)
        Text(
            title, textAlign = TextAlign.Center, style = AppTheme.typography.h3
        )
        description?.let {
            Text(
                it, textAlign = TextAlign.Center, style = AppTheme.typography.body1
            )
        }
        Spacer(Modifier.padding(top = 20.dp))
        content()
    }
}


/**
 * Draws nothing when textId is 0, so callers can pass an absent label without branching.
 */
@Composable
fun EmptyPageButton(
    @StringRes textId: Int, color: Color = MaterialTheme.colorScheme.primary, onClick: () -> Unit
) {
    if (textId != 0) {
        OutlinedCard(
            modifier = Modifier.clip(RoundedCornerShape(90.dp)).clickable { onClick() },
            shape = RoundedCornerShape(90.dp),
            border = BorderStroke(1.dp, swatch3)
        ) {
            Box(Modifier.padding(horizontal = 16.dp, vertical = 10.dp), contentAlignment = Alignment.Center) {
                Text(
                    stringResource(textId), color = color,
                    textAlign = TextAlign.Center, style = AppTheme.typography.body2
                )
            }
        }
    }
}
