/*
 * Shows an onboarding screen built with Compose and reports the user's choice back to the caller
 * through the activity result. onCreate sets the status bar appearance and edge-to-edge drawing,
 * then lays out a headline and an image: side by side with the buttons below in landscape, or
 * stacked with the buttons pinned to the bottom in portrait. BottomContent reads OnboardingState
 * from the view model to decide whether the first button finishes the activity or opens a dialog.
 * The second button always finishes with a login extra. DescriptionContent picks the headline by
 * orientation and server, then shrinks it until it fits. Enter and exit transitions are disabled.
 */
package com.rennedex.works.drive.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowCompat
import androidx.hilt.navigation.compose.hiltViewModel
import com.rennedex.works.drive.R
import com.rennedex.works.drive.ui.settings.develop.DevelopOption
import app.common.ServerConfig
import ui.dialog.CommonSimpleDialog
import org.orbitmvi.orbit.compose.collectAsState
import app.maintab.OnboardingComposables
import app.maintab.OnboardingState
import app.maintab.OnboardingViewModel
import theme.HeadlineTextStyle
import theme.OutlineBorderColor
import theme.PrimaryButtonColor
import theme.applyTheme
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding

class OnboardingActivity : OnboardingBaseActivity() {
    companion object {
        const val EXTRA_LOGIN = "extraLogin"

        /**
         * FLAG_ACTIVITY_SINGLE_TOP reuses an instance already at the top of the task instead of
         * stacking a second one. NO_ANIMATION works with the zero transitions in onCreate and
         * finish.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, OnboardingActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Zero for both the enter and exit animation resources suppresses the opening transition.
        overridePendingTransition(0, 0)
        setContent {
            applyTheme {
                // isUseTheme is true only when the develop option is on and the system is dark. So
                // with the option on, the light status bar appearance follows the system's light
                // mode. With it off, the appearance is always light.
                val isUseTheme = DevelopOption.USE_THEME.isActivated && isSystemInDarkTheme()
                val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
                if (DevelopOption.USE_THEME.isActivated){
                    windowInsetsController.isAppearanceLightStatusBars = !isUseTheme
                } else {
                    windowInsetsController.isAppearanceLightStatusBars = true
                }
                // Matching the status bar to the Box background makes the bar blend into the
                // screen.
                window.setStatusBarColor(MaterialTheme.colorScheme.background.toArgb())

                // Content now draws behind the system bars. The Box's status and navigation bar
                // padding, applied before fillMaxSize and background, keeps both the content and
                // its background out from under the bars.
                WindowCompat.setDecorFitsSystemWindows(window, false)
                Box(
                    modifier = Modifier.statusBarsPadding().navigationBarsPadding()
                            .fillMaxSize()
                            .background(MaterialTheme.colorScheme.background)
                ) {
                    if (LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                        ) {
                            // weight(1f) gives this row all the height left after BottomContent
                            // measures, so the buttons keep their natural height at the bottom.
                            Row(
                                modifier = Modifier
                                    .weight(1f)
                            ) {
                                // The text column takes whatever width remains after the image and
                                // the 18dp spacer.
                                Column(
                                    modifier = Modifier
                                        .weight(1f),
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    DescriptionContent()
                                }
                                Image(
                                    painter = painterResource(2131231312),
                                    contentDescription = "",
                                    contentScale = ContentScale.FillBounds
                                )

                                Spacer(modifier = Modifier.width(18.dp))
                            }
                            BottomContent()
                        }
                    } else {
                        Column(
                            modifier = Modifier
                                .fillMaxSize(),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {

                            DescriptionContent()

                            Image(
                                painter = painterResource(2131231311),
                                contentDescription = "",
                                contentScale = ContentScale.Inside
                            )

                            // Leaves room at the end of the column, because BottomContent is
                            // overlaid by the Box below rather than placed in this column.
                            Spacer(modifier = Modifier.height(166.dp))
                        }
                        // align comes from the outer Box's scope and pins the buttons to the
                        // bottom edge over the column.
                        Box(
                            modifier = Modifier
                                .align(Alignment.BottomCenter)
                        ) {
                            BottomContent()
                        }
                    }
                }
            }
        }
    }


    @Composable
    fun BottomContent(
        viewModel: OnboardingViewModel = hiltViewModel()
    ) {
        // uiState.value is read inside onClick, so each click sees the latest state rather than
        // the state at composition.
        val uiState: State<OnboardingState> = viewModel.collectAsState()
        // Drives the dialog at the end. It is held with remember, so it survives recomposition but
        // not a configuration change.
        val (loginRequested, setLoginRequested) = remember { mutableStateOf(false) }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 18.dp, top = 0.dp, end = 18.dp, bottom = 28.dp)
        ) {
            // On dev or alpha servers the first button is left out and a 56dp spacer takes its
            // place.
            if (!ServerConfig.isDevServer() && !ServerConfig.isAlphaServer()) {
                Button(
                    onClick = {
                        if (uiState.value.isRestrictOtherDomain) {
                            setLoginRequested(true)
                        } else {
                            // A result of RESULT_OK with no data is what distinguishes this choice
                            // from the second button, which adds the login extra.
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    },
                    colors = ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.background
                    ),
                    shape = RoundedCornerShape(8.dp),
                    border = BorderStroke(1.dp, OutlineBorderColor),
                    contentPadding = PaddingValues(),
                    content = OnboardingComposables.outlinedButtonOne
                )
                Spacer(
                    modifier = Modifier
                        .height(8.dp)
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.background)
                )
            } else {
                Spacer(modifier = Modifier.height(56.dp))
            }
            // Uses the same "extraLogin" key as EXTRA_LOGIN, so callers can read it through the
            // constant.
            Button(
                onClick = {
                    val i = Intent()
                    i.putExtra("extraLogin", true)
                    setResult(Activity.RESULT_OK, i)
                    finish()
                },
                colors = ButtonDefaults.buttonColors(
                    containerColor = PrimaryButtonColor
                ),
                shape = RoundedCornerShape(8.dp),
                border = BorderStroke(1.dp, PrimaryButtonColor),
                contentPadding = PaddingValues(),
                content = OnboardingComposables.outlinedButtonTwo
            )
        }

        // Both dismiss and confirm only clear the flag. The activity stays open and the user can
        // choose again.
        if (loginRequested) {
            CommonSimpleDialog(
                titleRes = 2132017298,
                message = stringResource(2132017335),
                positiveRes = R.string.dialog_confirm,
                onDismissRequest = { setLoginRequested(false) },
                onClickPositive = {
                    setLoginRequested(false)
                }
            )
        }
    }

    /**
     * Overriding finish covers every exit path, including both buttons, so closing is also not
     * animated. The transition is overridden after super.finish.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    @Composable
    fun ColumnScope.DescriptionContent() {
        // Needs the ColumnScope receiver so the spacers below can use weight.
        val configuration = LocalConfiguration.current
        val isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        // Persists across the recompositions that the shrinking triggers. A factor of 1 means 30sp
        // text on 42sp lines.
        val (scaleFactor, setScaleFactor) = remember { mutableFloatStateOf(1f) }

        val (contentVisible, setContentVisible) = remember { mutableStateOf(false) }

        // Order matters because landscape with alpha is tested first. For example, landscape on
        // alpha shows the poster title, while portrait off alpha shows the guide page description.
        val resId = when {
            isLandscape && ServerConfig.isAlphaServer() -> R.string.onboarding_poster_title
            isLandscape -> R.string.system_uri_guide_page_description_landscape
            ServerConfig.isAlphaServer() -> R.string.onboarding_poster_description
            else -> R.string.system_uri_guide_page_description
        }
        val alignment = if (isLandscape) TextAlign.Start else TextAlign.Center

        // Equal weights on the spacers above and below center the text vertically in the space the
        // column leaves.
        Spacer(modifier = Modifier.weight(1f))

        Text(
            modifier = Modifier
                .padding(horizontal = 13.dp, vertical = 10.dp)
                .drawWithContent {
                    // The text is still measured and laid out while hidden, so it keeps its place.
                    // Only the intermediate oversized passes are kept off screen.
                    if (contentVisible) drawContent()
                },
            text = stringResource(resId),
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight(700),
            textAlign = alignment,
            softWrap = false,
            // Shrinks the text until it fits, and only draws it once it does.
            onTextLayout = { layout ->
                if (layout.didOverflowHeight) {
                    // Each overflowing layout multiplies the factor by 0.9, for example 30sp on
                    // 42sp lines, then 27 on 37.8, then 24.3 on 34.02. The state change recomposes
                    // the text and lays it out again until it fits.
                    setScaleFactor(scaleFactor * 0.9f)
                } else {
                    // Once a layout fits, the factor stops changing and the text becomes visible.
                    setContentVisible(true)
                }
            },
            style = HeadlineTextStyle.copy(
                fontSize = (30 * scaleFactor).sp,
                lineHeight = (42 * scaleFactor).sp
            ),
        )

        Spacer(modifier = Modifier.weight(1f))
    }
}
