/*
 * Shows a settings screen whose content comes from SettingsSolrezaViewModel state, collected
 * through Orbit. Toolbar buttons and switches send SettingsSolrezaAction values to onAction and
 * log an analytics event. The Finish side effect and the back key both close the hosting activity.
 * The view model's state decides which switches appear, whether they are checked, and whether
 * confirm is enabled.
 */
package manage.solreza

import androidx.activity.compose.BackHandler
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.inject.LogHolder
import com.rennedex.works.drive.R
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType
import app.common.ActivityUtils
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect
import app.common.safeStringResource
import settings2.SettingsDescription
import settings2.SettingsSwitch
import settings2.SettingsText
import toolbar.CommonAppToolbar
import toolbar.CommonToolbarMenuItem
import toolbar.CommonToolbarNavigation

/**
 * back key 조작을 처리하는 함수
 */
@Composable
private fun AddBackHandler() {
    val context = LocalContext.current
    // Takes every back press while this composable is in composition, so the system's default back
    // behavior does not run.
    BackHandler {
        // Finishes the activity directly without sending Close to the view model, so no close
        // event is logged; if no activity is found, the press does nothing.
        ActivityUtils.getActivity(context)?.finish()
    }
}

/**
 * 화면 이동 등 처리를 담당하는 함수
 */
@Composable
fun HandleSideEffect(viewModel: SettingsSolrezaViewModel = viewModel()) {
    val context = LocalContext.current

    // Only Finish is acted on; any other side effect is collected and ignored.
    viewModel.collectSideEffect { sideEffect ->
        if (sideEffect is SettingsSolrezaSideEffect.Finish) {
            ActivityUtils.getActivity(context)?.finish()
        }
    }
}

/**
 * Pairs a switch with a description line, turning string resource IDs into text through
 * safeStringResource.
 */
@Composable
private fun SettingsSolrezaItem(
    @StringRes title: Int,
    @StringRes description: Int,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    SettingsSwitch(
        title = safeStringResource(title),
        checked = checked,
        onCheckedChanged = onCheckedChange,
        content = { SettingsDescription(description = safeStringResource(description)) }
    )
}

/**
 * 협업 설정 액티비티 화면
 *
 */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun SettingsSolrezaScreen(viewModel: SettingsSolrezaViewModel = viewModel()) {
    // The screen recomposes whenever the view model publishes a new state.
    val state = viewModel.collectAsState()

    // This runs during composition, so show() is called again on every recomposition while event
    // is non-null.
    state.value.event?.show()

    // When isConfirmEnabled is false, the confirm item is disabled and tinted with the primary
    // color at 0.3 alpha.
    Scaffold(
        topBar = {
            CommonAppToolbar(
                title = stringResource(R.string.drv_create_folder_title),
                navigationIcon = {
                    CommonToolbarNavigation(
                        onClick = {
                            viewModel.onAction(SettingsSolrezaAction.Close)
                            LogHolder.logEvent("Feature_setmsgfolder", "normal", "close")
                        },
                        type = ToolbarMenuType.CLOSE
                    )
                },
                actions = {
                    CommonToolbarMenuItem(
                        onClick = {
                            viewModel.onAction(SettingsSolrezaAction.Confirm)
                            LogHolder.logEvent("Feature_setmsgfolder", "normal", "confirm")
                        },
                        type = ToolbarMenuType.CONFIRM,
                        color = if (state.value.isConfirmEnabled) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.primary.copy(alpha = 0.3f),
                        enabled = state.value.isConfirmEnabled
                    )
                }
            )
        },
        content = { innerPadding ->
            Column(
                modifier = Modifier.padding(innerPadding),
                horizontalAlignment = Alignment.CenterHorizontally
            ){
                // A null name falls back to the default user name string.
                SettingsText(title = state.value.name ?: safeStringResource(R.string.drv_default_user_name))

                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 18.dp, vertical = 10.dp)
                )

                //  링크 공유 일때와 사내 공유 일때 표기되는 항목이 다름
                if(state.value.isLinkOptionVisible) {
                    // Shown only when isLinkOptionVisible is true; the callback sends the switch's
                    // new checked value rather than flipping the stored one.
                    SettingsSolrezaItem(
                        title = R.string.feature_notice_setting_title,
                        description = R.string.feature_notice_setting_desc,
                        checked = state.value.isLinkOptionChecked,
                        onCheckedChange = {
                            viewModel.onAction(SettingsSolrezaAction.ChangeLinkOption(it))
                            LogHolder.logEvent("Feature_setmsgfolder", "normal", "linkoption")
                        }
                    )
                }
                // This switch is always shown, whatever isLinkOptionVisible says, and its checked
                // value comes from isNotificationChecked.
                SettingsSolrezaItem(
                    title = R.string.feature_work_share_setting_title,
                    description = R.string.feature_work_share_setting_desc,
                    checked = state.value.isNotificationChecked,
                    onCheckedChange = {
                        viewModel.onAction(SettingsSolrezaAction.ChangeNotificationOption(it))
                        LogHolder.logEvent("Feature_setmsgfolder", "normal", "notioption")
                    }
                )
            }
        }
    )
    // Back presses close the activity here instead of going through the view model's Close action.
    AddBackHandler()
    // Called without an argument, it gets its view model from viewModel() in the same owner, which
    // returns the same instance this screen uses.
    HandleSideEffect()
}
