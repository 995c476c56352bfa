/*
 * Reusable Compose dialogs and bottom banners. CommonDialog places a title, body text, an extra
 * content slot and a divided button row inside a platform Dialog, and most other dialogs here fill
 * its slots with a CommonDialogButtonContent row. BottomNotification slides content up from the
 * bottom edge and reports dismissal after two seconds. NetworkStateNotification feeds two of those
 * banners from a connectivity callback and a resume check, using two remembered flags it shares
 * with them. showAccessPolicyDialogIfNeed holds the latest message from
 * AccessPolicyEvents.policyFlow in state, shows the access policy dialog while one is held, and
 * tells the caller whether it is showing.
 */
package ui.dialog

import android.view.WindowManager
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.common.ErrorMessages
import app.common.NetworkStateCallback
import app.common.NetworkUtils
import app.compose.commonCircularProgress
import app.compose.commonIconTextButton
import app.compose.commonSnackBar
import app.common.safePainterResource
import app.event.AccessPolicyEvents
import app.util.noRippleClickable
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import app.common.ActivityUtils
import com.rennedex.works.drive.R
import theme.AppColors
import theme.AppTheme

@Composable
fun BottomNotification(
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    visible: Boolean,
    content: @Composable () -> Unit
) {
    // Local copy of visible, overwritten on every recomposition so the parent stays in control,
    // while the timer below can still drop it to false on its own after the delay.
    var isVisible by remember { mutableStateOf(false) }
    isVisible = visible
    // 显示 2 秒后自动关闭
    LaunchedEffect(isVisible) {
        if (isVisible) {
            delay(2000)
            onDismissRequest()
            isVisible = false
        }
    }
    val context = LocalContext.current
    // FLAG_LAYOUT_NO_LIMITS lets the window draw under the system bars. Only in that case is
    // navigationBarsPadding applied, which keeps the banner above the navigation bar; without the
    // flag the window already ends above it.
    val activity =ActivityUtils.getActivity(context)
    val hasOverlayFlag = activity?.window?.attributes?.let { attrs ->
        (attrs.flags and WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) != 0
    } ?: false
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomCenter
    ) {
        // Offsets of { it } use the banner's full height, so it starts and ends completely below
        // the bottom edge of the Box.
        AnimatedVisibility(
            visible = isVisible,
            enter = slideInVertically(initialOffsetY = { it }),  // 从底部外进入
            exit = slideOutVertically(targetOffsetY = { it })    // 向底部外消失
        ) {
            Column(
                modifier = if (hasOverlayFlag) modifier.navigationBarsPadding() else modifier
            ) {
                // The click handler is empty, so taps on the banner are taken by it rather than
                // passed to what lies under it. The 70 dp minimum height keeps short content from
                // giving a thin strip.
                Box(
                    modifier = Modifier.noRippleClickable {  }.fillMaxWidth().defaultMinSize(minHeight = 70.dp),
                    contentAlignment = Alignment.Center
                ) {
                    content()
                }
            }
        }
    }
}


@Composable
fun CommonAccessPolicyDialog(
    onDismissRequest: () -> Unit,
    title: String?,
    onChangeLogin: () -> Unit,
    onConfirm: () -> Unit
) {
    // With back press and outside taps disabled, the Dialog does not call onDismissRequest by
    // itself. The dialog stays up until a button callback changes the caller's state.
    CommonDialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        ),
        title = stringResource(R.string.an_error_has_occurred_message, ErrorMessages.getErrorMessage(title)),
        buttons = {
            CommonDialogButtonContent(
                trailing = {
                    commonIconTextButton(
                        onClick = onChangeLogin,
                        textRes = R.string.change_login
                    )
                },
                extra = {
                    commonIconTextButton(
                        onClick = onConfirm,
                        color = MaterialTheme.colorScheme.onPrimary,
                        textRes = R.string.alert_common_confirm
                    )
                }
            )
        })
}

@Composable
fun CommonAlertRootingDialog(
    onDismissRequest: () -> Unit,
    onClick: () -> Unit
) {
    // Blocks back and outside-tap dismissal, so the single OK button is the only way out of the
    // dialog.
    CommonDialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        ),
        title = stringResource(R.string.alert_rooting_title),
        text = stringResource(R.string.alert_rooting_message),
        buttons = {
            CommonDialogButtonContent(
                extra = {
                    commonIconTextButton(
                        onClick = onClick,
                        color = MaterialTheme.colorScheme.onPrimary,
                        textRes = R.string.ok
                    )
                }
            )
        })
}

@Composable
fun CommonCircularDialog(
    onDismissRequest: () -> Unit = {},
    message: String = "",
    onCancel: () -> Unit = {}
) {
    // No title or text is passed, so CommonDialog skips its 20 dp top spacer. The dialog body is
    // just the spinner row placed after the 15 dp extra-content spacer.
    CommonDialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        ),
        extraContent = {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                commonCircularProgress(
                    Modifier.size(24.dp)
                )
                Spacer(Modifier.width(10.dp))
                Text(
                    message,
                    style = AppTheme.typography.title
                )
            }
        },
        buttons = {
            CommonDialogButtonContent(
                extra = {
                    commonIconTextButton(
                        {
                            // Cancel calls onCancel and then onDismissRequest. Because back and
                            // outside taps are disabled, this button is the only path that calls
                            // onDismissRequest.
                            onCancel()
                            onDismissRequest()
                        },
                        textRes = R.string.alert_common_cancel,
                        color = MaterialTheme.colorScheme.primary
                    )
                }
            )
        })
}

/**
 * Vertical spacing depends on which slots are set. With title, text and buttons the order is: 20
 * dp, title, 8 dp, text, divider with 20 dp above it, 15 dp, buttons, 15 dp. With only
 * extraContent, the order is 15 dp, content, 15 dp.
 */
@Composable
fun CommonDialog(
    onDismissRequest: () -> Unit,
    properties: DialogProperties = DialogProperties(),
    title: String? = null,
    text: String? = null,
    extraContent: @Composable (() -> Unit)? = null,
    buttons: @Composable (() -> Unit)? = null
) {
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = properties
    ) {
        Box(
            modifier = Modifier
                .padding(8.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(MaterialTheme.colorScheme.surface)
        ) {
            Column {
                Column(modifier = Modifier.padding(horizontal = AppTheme.dimens.dialogPadding)) {
                    // The top gap appears only when there is a title or text, so dialogs with only
                    // custom content do not get extra empty space above it.
                    if (title != null || text != null) {
                        Spacer(modifier = Modifier.height(20.dp))
                    }

                    if (title != null) {
                        Text(text = title, style = AppTheme.typography.title)
                    }

                    // The 8 dp gap between title and text is added only when both are present.
                    if (title != null && text != null) {
                        Spacer(modifier = Modifier.height(8.dp))
                    }

                    if (text != null) {
                        Text(
                            text = text,
                            style = AppTheme.typography.body,
                            color = AppColors.swatch3
                        )
                    }

                    extraContent?.let {
                        Spacer(modifier = Modifier.height(15.dp))
                        it()
                    }
                }

                // The divider and button area exist only when buttons is non-null. The final 15 dp
                // spacer after this block is always added.
                buttons?.let {
                    HorizontalDivider(
                        modifier = Modifier.padding(top = 20.dp),
                        thickness = 1.dp,
                        color = AppColors.swatch10
                    )
                    Spacer(modifier = Modifier.height(15.dp))
                    it()
                }
                Spacer(modifier = Modifier.height(15.dp))
            }
        }
    }
}


@Composable
fun CommonDialogButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    @StringRes textRes: Int = 0,
    color: Color = MaterialTheme.colorScheme.onPrimary,
    enabled: Boolean = true
) {
    // A textRes of 0 is treated as "no button" and nothing is composed. Zero is never a valid
    // Android resource id, so it works as the default.
    textRes.takeIf { it != 0 }?.let {
        commonIconTextButton(
            onClick,
            modifier,
            textRes = it,
            color = color,
            enabled = enabled
        )
    }
}

@Composable
fun CommonDialogButtonContent(
    leading: @Composable (() -> Unit)? = null,
    trailing: @Composable (() -> Unit)? = null,
    extra: @Composable (() -> Unit)? = null
) {
    // The weighted spacer pushes trailing and extra to the end of the row, while leading stays at
    // the start.
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = AppTheme.dimens.dialogPadding)
    ) {
        leading?.let { it() }
        Spacer(modifier = Modifier.weight(1f))
        trailing?.let { it() }
        // The 20 dp gap is added before extra even when trailing is absent, so a lone extra button
        // still sits 20 dp in from the weighted spacer.
        extra?.let {
            Spacer(modifier = Modifier.width(20.dp))
            it()
        }
    }
}


@Composable
fun CommonLinkDialog(
    onDismissRequest: () -> Unit,
    title: String = "",
    text: String? = null,
    @DrawableRes iconRes: Int = 0,
    linkText: String = "",
    onLinkClick: () -> Unit = {},
    buttons: @Composable (() -> Unit)? = null
) {
    CommonDialog(
        onDismissRequest = onDismissRequest,
        title = title,
        text = text,
        extraContent = {
            if (iconRes != 0 || linkText.isNotEmpty()) {
                Row(
                    modifier = Modifier.noRippleClickable {
                        // Tapping the link runs onLinkClick and then onDismissRequest, so a tap on
                        // the link also closes the dialog.
                        onLinkClick()
                        onDismissRequest()
                    },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The icon is fixed at 15 dp height, and its 4 dp trailing gap is added only
                    // together with the icon.
                    iconRes.takeIf { it != 0 }?.let { res ->
                        Icon(
                            painter = safePainterResource(res),
                            contentDescription = null,
                            modifier = Modifier.height(15.dp),
                            tint = MaterialTheme.colorScheme.primary
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                    }
                    linkText.takeIf { it.isNotEmpty() }?.let {
                        Text(
                            text = it,
                            style = AppTheme.typography.label,
                            color = AppColors.accent,
                            fontSize = 12.sp
                        )
                    }
                }
            }
        },
        buttons = buttons
    )
}

@Composable
fun CommonProgressDialog(
    onDismissRequest: () -> Unit,
    properties: DialogProperties = DialogProperties(dismissOnClickOutside = false),
    title: String = "",
    current: Int,
    total: Int,
    progressOverride: Float? = null,
    showCount: Boolean = true,
    buttons: @Composable (() -> Unit)? = null,
    onProgressDone: () -> Unit
) {
    // When current exceeds total, nothing is composed in this pass, so the dialog vanishes until
    // the values fit again.
    if (current > total) return
    CommonDialog(
        onDismissRequest = onDismissRequest,
        properties = properties,
        title = title,
        extraContent = {
            val animated by animateFloatAsState(
                targetValue = progressOverride ?: (current.toDouble() / total).toFloat(),
                animationSpec = tween(250, easing = CubicBezierEasing(.17f, .84f, .44f, 1f)),
                label = "progressDialog"
            )
            if (animated == 1f) {
                // Called from inside composition on any pass where the animated value equals
                // exactly 1f. This depends on the animation settling on its target and not only
                // getting close to it.
                onProgressDone()
            }
            LinearProgressIndicator(
                progress = { animated },
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.primary,
                trackColor = MaterialTheme.colorScheme.surfaceContainerHighest,
                strokeCap = StrokeCap.Round,
                gapSize = 0.dp,
                drawStopIndicator = {}
            )
            Spacer(modifier = Modifier.height(4.dp))
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The count shows the raw integers, e.g. "3/4", not the animated value. It can
                // therefore run ahead of the bar and the percentage while they animate.
                if (showCount) {
                    Text(
                        text = "$current/$total",
                        style = AppTheme.typography.body,
                        color = AppColors.swatch3
                    )
                }
                Spacer(
                    modifier = Modifier.weight(1f)
                )
                // The percentage follows the animated value and is truncated by toInt, e.g. 0.756
                // gives "75%". The label reaches 100% only when the animation reaches exactly 1f.
                Text(
                    "${String.format("%d", (animated * 100).toInt())}%",
                    style = AppTheme.typography.caption,
                    color = AppColors.swatch2
                )
            }
        },
        buttons = buttons
    )
}

@Composable
fun CommonSettingBatteryDialog(
    onDismissRequest: () -> Unit,
    doNotShow: () -> Unit,
    goSetting: () -> Unit
) {
    // Default DialogProperties apply here, so back press and outside taps also call
    // onDismissRequest. The three buttons are "later", which runs doNotShow and then dismisses;
    // "cancel", which only dismisses; and "settings", which runs goSetting and then dismisses.
    CommonDialog(
        onDismissRequest = onDismissRequest,
        title = stringResource(R.string.alert_turn_off_batter_optimization_title),
        text = stringResource(R.string.alert_turn_off_batter_optimization_message),
        buttons = {
            CommonDialogButtonContent(
                leading = {
                    commonIconTextButton(
                        onClick = {
                            doNotShow()
                            onDismissRequest()
                        },
                        color = MaterialTheme.colorScheme.onSurface,
                        textRes = R.string.alert_turn_off_batter_optimization_later
                    )
                },
                trailing = {
                    commonIconTextButton(
                        onClick = {
                            onDismissRequest()
                        },
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        textRes = R.string.cancel
                    )
                },
                extra = {
                    commonIconTextButton(
                        onClick = {
                            goSetting()
                            onDismissRequest()
                        }, color = MaterialTheme.colorScheme.onPrimary,
                        textRes = R.string.alert_turn_off_batter_optimization_setting
                    )
                }
            )
        })
}

@Composable
fun CommonSimpleDialog(
    @StringRes titleRes: Int,
    message: String? = null,
    @StringRes negativeRes: Int? = null,
    @StringRes positiveRes: Int,
    onDismissRequest: () -> Unit,
    onNegative: (() -> Unit)? = null,
    onClickPositive: () -> Unit
) {
    // Resolves titleRes to a String and delegates to the String-based overload, so both forms
    // share one layout.
    CommonSimpleDialog(
        title = stringResource(titleRes),
        text = message,
        onDismissRequest = onDismissRequest,
        negativeRes = negativeRes,
        positiveRes = positiveRes,
        onNegative = onNegative,
        onClickPositive = onClickPositive
    )
}

@Composable
fun CommonSimpleDialog(
    title: String? = null,
    text: String? = null,
    @StringRes negativeRes: Int? = null,
    @StringRes positiveRes: Int,
    onDismissRequest: () -> Unit,
    onNegative: (() -> Unit)? = null,
    onClickPositive: () -> Unit
) {
    // Neither button calls onDismissRequest. The caller's onNegative or onClickPositive has to
    // hide the dialog. Only back press and outside taps go through onDismissRequest.
    CommonDialog(
        onDismissRequest = onDismissRequest,
        title = title,
        text = text,
        buttons = {
            CommonDialogButtonContent(
                trailing = {
                    negativeRes?.let {
                        // The negative button exists only when negativeRes is non-null. When
                        // onNegative is null, the button is still shown and tapping it does
                        // nothing.
                        commonIconTextButton(
                            onClick = {
                                onNegative?.invoke()
                            },
                            color = MaterialTheme.colorScheme.onSurface,
                            textRes = it
                        )
                    }
                },
                extra = {
                    commonIconTextButton(
                        onClick = {
                            onClickPositive()
                        },
                        color = MaterialTheme.colorScheme.onPrimary,
                        textRes = positiveRes
                    )
                }
            )
        }
    )
}

@Composable
fun CommonSnackBar(
    hostState: SnackbarHostState,
    modifier: Modifier = Modifier
) {
    // The 16/8 dp padding is chained after the caller's modifier, so it is added on top of any
    // padding the caller passes.
    SnackbarHost(
        hostState = hostState,
        modifier = modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        snackbar = {
            commonSnackBar(snackBarData = it)
        }
    )
}

@Composable
fun NetworkStateNotification() {
    val context = LocalContext.current
    // networkState holds the last known connectivity. Despite its name, isOffline means "a banner
    // is pending": both callbacks set it to true, and only a banner dismissal sets it back to
    // false.
    val networkState = remember { mutableStateOf(true) }
    val isOffline = remember { mutableStateOf(false) }

    val lifecycleOwner = LocalLifecycleOwner.current

    // 监听网络状态变化
    DisposableEffect(Unit) {
        val callback = object : NetworkStateCallback() {
            override fun onNetworkAvailable() {
                networkState.value = true
                isOffline.value = true
            }

            // A lost network gives networkState=false and isOffline=true, which selects the
            // offline banner below.
            override fun onNetworkLost() {
                networkState.value = false
                isOffline.value = true
            }
        }

        // 注册网络状态回调
        NetworkUtils.registerNetworkCallback(context, callback)

        onDispose {
            // 取消网络状态回调
            NetworkUtils.unregisterNetworkCallback(context, callback)
        }
    }

    // 监听 APP 回到前台（主动刷新一次网络状态）
    DisposableEffect(lifecycleOwner) {
        // On every resume, a missing transport forces the offline state. This catches changes
        // missed while the app was in the background. The check never sets the online state; that
        // is left to onNetworkAvailable.
        val lifecycleObserver = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME && !NetworkUtils.hasAnyTransport(context)) {
                isOffline.value = true
                networkState.value = false
            }
        }
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
        }
    }
    // With isOffline=true, networkState picks which banner shows: true shows the online one, false
    // the offline one. With isOffline=false, neither shows. At most one banner is visible at a
    // time.
    val showOnlineNotification = isOffline.value && networkState.value
    val showOfflineNotification = isOffline.value && !networkState.value
    // Each banner's dismissal clears isOffline after its two-second timer. That hides the banner
    // and leaves networkState as it is for the next change.
    BottomNotification(
        modifier = Modifier.background(AppColors.swatch11).alpha(0.95f),
        visible = showOfflineNotification,
        onDismissRequest = {
            isOffline.value = false
        }
    ) {
        commonWordNotification()
    }
    BottomNotification(
        modifier = Modifier.background(AppColors.accent).alpha(0.95f),
        visible = showOnlineNotification,
        onDismissRequest = {
            isOffline.value = false
        }
    ) {
        commonImageNotification()
    }

}

@Composable
fun showAccessPolicyDialogIfNeed(
    onChangeLogin: () -> Unit,
    onConfirm: () -> Unit
): Boolean {
    val policyMessage = remember { mutableStateOf<String?>(null) }

    // collectLatest stores each emitted message, so a newer message replaces the one being shown
    // instead of stacking a second dialog.
    LaunchedEffect(Unit) {
        AccessPolicyEvents.policyFlow.collectLatest { message ->
            policyMessage.value = message
        }
    }

    // The dialog is composed only while a message is held. Its dismiss callback clears the
    // message, which removes the dialog on the next composition.
    policyMessage.value?.let { message ->
        CommonAccessPolicyDialog(onDismissRequest = {
            policyMessage.value = null
        }, title = message, onChangeLogin = onChangeLogin, onConfirm = onConfirm)
    }

    // Returns true while a message is held, so the caller can react in the same composition in
    // which the dialog is shown.
    return policyMessage.value != null
}
