/*
 * Draws the shared-account list screen: a full-size Box that puts a dimmed loading overlay over
 * the list content whenever the view model's isLoading LiveData emits true. The content column has
 * a tinted close image, then a scrolling column with the configured logo header, the account list,
 * a spacer and a footer text. User actions go back as calls on ShareAccountViewModel: close,
 * loginShareAccount, removeShareAccount and addOtherAccount. The screen keeps no state of its own
 * apart from the scroll position.
 */
package com.belmevik.worksshareaccount.ui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.belmevik.worksloginresource.R
import com.belmevik.worksshareaccount.config.ShareAccountViewConfiguration
import com.belmevik.worksshareaccount.support.noneRippleClickable
import com.belmevik.worksshareaccount.ui.ShareAccountViewModel

@Composable
fun ShareAccountListScreen(
    modifier: Modifier,
    config: ShareAccountViewConfiguration,
    viewModel: ShareAccountViewModel,
) {
    // observeAsState(false) yields false until the LiveData delivers a value, so the overlay
    // starts hidden; each later emission recomposes the screen.
    val isLoading: Boolean by viewModel.isLoading.observeAsState(false)

    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // The content is declared before the indicator in the same Box, so the indicator, when
        // present, is drawn on top of it.
        ShareAccountListContent(
            modifier = modifier,
            configuration = config,
            model = viewModel,
        )
        if (isLoading) {
            // matchParentSize sizes the overlay to the Box after the other children are measured,
            // so it covers the whole content without changing the Box's own size.
            LoadingIndicator(modifier = Modifier.matchParentSize())
        }
    }
}

@Composable
private fun LoadingIndicator(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier.background(Color.Black.copy(alpha = 0.5f)),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(
            color = colorResource(R.color.b),
        )
    }
}

@Composable
private fun ShareAccountListContent(
    modifier: Modifier = Modifier,
    configuration: ShareAccountViewConfiguration,
    model: ShareAccountViewModel,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
    ) {
        // Acts as the close control: tapping it calls model.close() through noneRippleClickable,
        // and the null contentDescription gives accessibility services no label for it.
        Image(
            painter = painterResource(R.drawable.a),
            contentDescription = null,
            modifier = Modifier
                .padding(
                    start = 16.dp,
                    top = 10.dp,
                    bottom = 10.dp,
                )
                .noneRippleClickable {
                    model.close()
                },
            colorFilter = ColorFilter.tint(colorResource(R.color.i)),
        )
        // Only this inner column scrolls, so the close image above it stays in place;
        // rememberScrollState keeps the scroll position across recompositions.
        Column(
            modifier = modifier.verticalScroll(
                state = rememberScrollState(),
            )
        ) {
            // Read through property delegation, so each recomposition passes the current account
            // list down.
            val accounts by model.accounts

            ShareAccountLogoHeader(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 56.dp, bottom = 34.dp),
                logoImage = configuration.logoImage,
            )

            // The list view reports a picked or removed account through these lambdas, which hand
            // it unchanged to the view model.
            ShareAccountListView(
                modifier = Modifier,
                accountList = accounts,
                onSelectAccount = { model.loginShareAccount(it) },
                onRemoveAccount = { model.removeShareAccount(it) },
            )
            Spacer(modifier = Modifier.weight(1f))

            AddOtherAccountFooter(
                modifier = Modifier.fillMaxWidth(),
                onClick = { model.addOtherAccount() },
            )
        }
    }
}

@Composable
private fun ShareAccountLogoHeader(
    modifier: Modifier = Modifier,
    logoImage: Int,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The size caps apply before the padding, so the 20dp bottom padding counts toward the
        // capped height; for example, with a 100dp cap the drawable gets at most 80dp of it.
        Image(
            painter = painterResource(logoImage),
            contentDescription = null,
            modifier = Modifier
                .widthIn(max = dimensionResource(R.dimen.c))
                .heightIn(max = dimensionResource(R.dimen.b))
                .padding(bottom = 20.dp),
        )
        Text(
            text = stringResource(R.string.h),
            color = colorResource(R.color.e),
            fontSize = 14.sp,
        )
    }
}

@Composable
private fun AddOtherAccountFooter(modifier: Modifier = Modifier, onClick: () -> Unit) {
    // The 57sp line height makes the single line of text tall, and because the clickable modifier
    // covers the text's bounds, that whole height responds to taps.
    Text(
        text = stringResource(R.string.f),
        modifier = modifier.noneRippleClickable { onClick() },
        color = colorResource(R.color.b),
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center,
        lineHeight = 57.sp,
    )
}
