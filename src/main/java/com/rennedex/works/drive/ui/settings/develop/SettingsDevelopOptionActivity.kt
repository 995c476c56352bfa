/*
 * Shows a developer-options screen: a Scaffold whose toolbar back button finishes the activity and
 * whose body lists one row per DevelopOption entry. Using a row, or the switch of a toggle option,
 * first runs the option's click handler. It then stores the current time in remembered state, so
 * the keyed title-and-switch block is rebuilt and reads the option's isActivated value again.
 * Toggle options are then saved through updateSharePreferences, which blocks its thread while it
 * runs. Only USE_THEME is written there, followed by a 100 ms pause and restart on accountReset.
 */
package com.rennedex.works.drive.ui.settings.develop

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.userdata.DevelopOptionPreferencesRepository
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType
import com.rennedex.works.drive.R
import com.rennedex.works.drive.ui.common.DriveSwitch as CommonSwitch
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import toolbar.CommonAppToolbar
import toolbar.CommonToolbarNavigation
import theme.AppTheme

/**
 * 개발 옵션을 설정하는 화면
 */
class SettingsDevelopOptionActivity : SettingsDevelopOptionActivityInjector() {

    /**
     * Filled by injection and read only in updateSharePreferences; as a lateinit property, reading
     * it before injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var developOptionPreferencesRepository: DevelopOptionPreferencesRepository

    companion object {
        /**
         * Builds an explicit intent that targets this activity; callers still have to start it
         * themselves.
         */
        fun newIntent(context: Context): Intent = Intent(context, SettingsDevelopOptionActivity::class.java)
    }

    @OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentWithTheme {
            // The Scaffold passes its inner padding to DevelopOptionScreen, which applies it so
            // the list starts below the top bar instead of under it.
            Scaffold(
                topBar = {
                    CommonAppToolbar(
                        title = getString(R.string.settings_develop_options),
                        navigationIcon = {
                            CommonToolbarNavigation(
                                type = ToolbarMenuType.BACK,
                                onClick = {
                                    this@SettingsDevelopOptionActivity.finish()
                                }
                            )
                        }
                    )
                },
                content = {
                    DevelopOptionScreen(padding = it)
                }
            )
        }
    }

    @Composable
    private fun DevelopOptionScreen(
        padding: PaddingValues
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
        ) {
            Column(
                modifier = Modifier.fillMaxSize()
            ) {
                // Rows follow the enum's declaration order, so adding an entry to DevelopOption
                // adds a row with no change here.
                DevelopOption.entries.forEach { item ->
                    DevelopOptionItem(item = item)
                }
            }
        }
    }

    /**
     * 각각의 메뉴 아이템을 보여줌
     */
    @Composable
    private fun DevelopOptionItem(item: DevelopOption) {
        // Read here because the clickable and onCheckedChange lambdas are not composable and
        // cannot read LocalContext themselves.
        val context = LocalContext.current

        // 마지막으로 누른 시간, 바뀌면 아래 key 블록을 새로 구성함
        var toggleTime by remember {
            // Only its changes matter, because it serves as a key; 0 simply means the row has not
            // been used yet.
            mutableLongStateOf(0L)
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    item.getOnClick()(context)
                    // This is set after onClick, so the rebuilt block sees the value onClick
                    // produced. For toggle options, a row click stores the value as the switch
                    // does.
                    toggleTime = System.currentTimeMillis()

                    // Non-toggle options run only their click handler and store nothing.
                    if (item.useToggle) updateSharePreferences(item)
                }
        ) {
            // The 12 dp top and bottom spacers and the 18 dp side spacers sit inside the clickable
            // Column, so this spacing is part of the row's touch area.
            Spacer(modifier = Modifier.height(12.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()

            ) {
                Spacer(modifier = Modifier.width(18.dp))
                // When toggleTime changes, this block is discarded and composed again, so the
                // title and item.isActivated are read afresh after a click.
                key(toggleTime) {
                    Text(
                        text = getString(item.getTitleId()),
                        style = AppTheme.typography.body,
                        modifier = Modifier
                            .padding(top = 3.dp, bottom = 3.dp)
                            .weight(1f)
                            .align(Alignment.CenterVertically)

                    )
                    if (item.useToggle) {
                        // The checked value comes from the item, not from the switch.
                        // onCheckedChange ignores the value it is passed and relies on getOnClick
                        // to change the item's state.
                        CommonSwitch(
                            checked = item.isActivated,
                            onCheckedChange = { _ ->
                                item.getOnClick()(context)

                                // Toggle 버튼을 클릭한 시간을 업데이트
                                toggleTime = System.currentTimeMillis()

                                updateSharePreferences(item)
                            },
                            modifier = Modifier.align(Alignment.CenterVertically)
                        )
                    }
                }
                Spacer(modifier = Modifier.width(18.dp))
            }
            Spacer(modifier = Modifier.height(12.dp))
        }
    }

    /**
     * 현재 선택한 옵션 값을 SharePreferences에 저장시킴
     */
    private fun updateSharePreferences(item: DevelopOption) = runBlocking {
        // Only USE_THEME has a case here; any other toggle option is clicked but nothing is saved.
        when (item) {
            DevelopOption.USE_THEME -> {
                // This runs after getOnClick in both click paths, so it saves the value that the
                // handler has just produced.
                developOptionPreferencesRepository.setUseTheme(item.isActivated)

                // 100ms 후 restart()
                delay(100)
                // Called only after setUseTheme has returned, so the new value is saved before
                // restart runs.
                accountReset.restart()
            }
            else -> {
                // no impl.
            }
        }
    }
}
