/*
 * Shows one drive item's details in a screen with a title bar and two swipeable tabs, info and
 * history. Callers open it with an intent built by the companion, which carries the item's id,
 * location, drive type and a flag that selects the history tab. onCreate creates a single pager
 * state and passes it to both the top bar and the tab content, so tab taps, swipes and the close
 * button all see the same current page. The bar and the content each ask Hilt for the detail view
 * model; both calls resolve against the activity, so they read the same UI state. Tab taps and the
 * close button send tracking events before anything else happens.
 */
package com.rennedex.works.drive.ui.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.database.model.FileEntity
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType
import com.rennedex.works.drive.ui.common.CommonScrollableTabRow
import app.common.MiddleEllipsisText
import app.common.FileIconResolver
import toolbar.CommonToolbarNavigation
import scheme.SchemeContextUtils
import app.ui.history.HistoryViewModel
import detailinfo.DetailInfoViewModel
import theme.DriveTheme
import app.inject.LogHolder
import org.apache.commons.io.FilenameUtils
import org.orbitmvi.orbit.compose.collectAsState

/**
 * [DetailActivity]는 상세 화면을 담당하는 Activity입니다.
 *
 * 주요 기능:
 * - 파일 또는 폴더의 상세 정보를 탭으로 나누어 보여줍니다.
 * - 상단에는 선택된 항목의 이름과 아이콘을 표시하는 Toolbar (앱 바)가 있습니다.
 * - "상세 정보"와 "활동 내역" 두 개의 탭을 제공합니다.
 * - HorizontalPager를 사용하여 두 탭 간의 페이지 전환을 지원합니다.
 * - Intent를 통해 전달받은 값에 따라 활동 내역 탭으로 이동할 수 있습니다.
 *
 * [DetailBaseActivity]를 상속받아 기본적인 동작을 구현합니다.
 */
class DetailActivity : DetailBaseActivity() {
    /**
     * Order matters: page 0 is the info tab and page 1 is history, which the history jump and both
     * logging mappings rely on; the pager's page count comes from this list's size.
     */
    private val tabScreens: List<DetailTab> = listOf(DetailTab.Info, DetailTab.History)

    companion object {
        const val EXTRA_FILE_ID = "extra_file_id"
        const val EXTRA_RESOURCE_LOCATION = "extra_resLocation"
        const val EXTRA_DRIVE_TYPE = "extra_drive_type"
        const val EXTRA_HISTORY_TAB = "extra_history_tab"

        const val RESULT_POP_TO_PARENT = "pop_to_parent"

        // Copies the entity's id, resource location and drive type into the intent by delegating
        // to buildIntent.
        fun createIntent(
            context: Context,
            fileEntity: FileEntity,
            historyTab: Boolean = false
        ): Intent {
            return buildIntent(
                context,
                fileEntity.fileId,
                fileEntity.resourceLocation,
                fileEntity.driveType,
                historyTab
            )
        }

        // Null arguments are stored as null extras, and historyTab defaults to opening on the info
        // tab.
        fun buildIntent(
            context: Context,
            fileId: String?,
            resourceLocation: Int?,
            driveType: DriveType?,
            historyTab: Boolean = false
        ): Intent {
            return Intent(context, DetailActivity::class.java).apply {
                putExtra(EXTRA_FILE_ID, fileId)
                putExtra(EXTRA_RESOURCE_LOCATION, resourceLocation)
                putExtra(EXTRA_DRIVE_TYPE, driveType)
                putExtra(EXTRA_HISTORY_TAB, historyTab)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithTheme {
            // Created once per composition and handed to both the top bar and the content, so they
            // share the current page.
            val pagerState = rememberPagerState(
                pageCount = { tabScreens.size }
            )
            Scaffold(
                topBar = {
                    DetailTopBar(pagerState)
                },
            ) { paddingValues ->
                Surface(modifier = Modifier.padding(paddingValues)) {
                    InitView(pagerState = pagerState)
                }
            }

        }

    }

    /**
     * Both view models default to Hilt instances, so tests or callers can pass their own.
     */
    @Composable
    private fun InitView(
        pagerState: PagerState,
        detailInfoViewModel: DetailInfoViewModel = hiltViewModel(),
        historyViewModel: HistoryViewModel = hiltViewModel()
    ) {
        val uiState by detailInfoViewModel.collectAsState()

        // Runs on every recomposition, so the history view model follows each change of the detail
        // state's file type.
        historyViewModel.setFileType(uiState.fileType)

        val context = LocalContext.current
        val intent = SchemeContextUtils.getActivityIntent(context)
        // When no intent is returned, the pager stays on its first page.
        intent?.apply {
            val isHistoryTab = getBooleanExtra(EXTRA_HISTORY_TAB, false)
                    if (isHistoryTab) {
                        // The Unit key makes the scroll to the history page (index 1) start once
                        // when this content enters composition, not on every recomposition.
                        LaunchedEffect(Unit) {
                            pagerState.animateScrollToPage(1)
                        }
                    }
                }


        // Tab titles are taken in the same order as the pages, so tab index and page index match.
        val tabList = tabScreens.map { it.title }

        Column(Modifier.fillMaxSize()) {
            CommonScrollableTabRow(
                tabs = tabList,
                pagerState = pagerState,
                onTabClick = { index ->
                    logTabEvent(detailInfoViewModel, index)
                }
            )
            HorizontalPager(pagerState) { page ->
                val screen = tabScreens[page]
                // Each page renders the screen held by its tab entry.
                screen.screen.handle()
            }
        }
    }


    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun DetailTopBar(
        pagerState: PagerState,
        detailInfoViewModel: DetailInfoViewModel = hiltViewModel(),
    ) {
        val uiState by detailInfoViewModel.collectAsState()
        // Nothing is drawn in the top bar until the state has a file name, and that name is both
        // the title and the source of the file icon.
        uiState.fileName?.let {
            TopAppBar(
                title = {
                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Folders pick an icon from drive type, sharing and link state; files pick
                        // one from the name's extension, so "report.pdf" looks up "pdf".
                        val iconId = if (uiState.isFolder) {
                            FileIconResolver.getFolderIconRes(
                                driveType = uiState.driveType,
                                shared = uiState.isShared,
                                link = uiState.hasLink
                            )
                        } else {
                            FileIconResolver.getIconRes(
                                FilenameUtils.getExtension(it)
                            )
                        }

                        // The icon has an empty content description and is drawn at 24 by 24 dp
                        // beside the name.
                        Image(
                            painter = painterResource(iconId),
                            contentDescription = "",
                            modifier = Modifier.width(24.dp).height(24.dp)
                        )
                        // Long names are kept to one line and shortened in the middle.
                        MiddleEllipsisText(
                            text = it,
                            modifier = Modifier.padding(start = 8.dp),
                            maxLines = 1,
                            style = DriveTheme.typography.titleMedium)

                    }
                },
                navigationIcon = {
                    CommonToolbarNavigation(
                        onClick = {
                            val screenName = when(pagerState.currentPage) {
                                // Page 0 logs as the info screen; page 1, or any other page, logs
                                // as the activity screen, and the event is tracked before the
                                // activity finishes.
                                0 -> "Feature_info"
                                1 -> "Feature_activity"
                                else -> "Feature_activity"
                            }
                            LogHolder.track(screenName, detailInfoViewModel.getItemTypeName(), "close")
                            finish()
                        },
                        type = ToolbarMenuType.CLOSE,
                    )
                }

            )
        }

    }

    /**
     * Called from the tab row's click callback with the index of the tapped tab.
     */
    private fun logTabEvent(
        detailInfoViewModel: DetailInfoViewModel,
        index: Int,
    ) {
        // Index 0 yields "tab_info" and every other index yields "tab_activity".
        val tabState = when (index) {
            0 -> "tab_info"
            else -> "tab_activity"
        }

        val screenName = when (index) {
            0 -> "Feature_activity"
            else -> "Feature_info"

        }

        // Sends the screen name, the view model's item type name and the tab state as one tracking
        // event.
        LogHolder.track(screenName, detailInfoViewModel.getItemTypeName(), tabState)
    }

}
