/*
 * Shows a scrollable list of notices from a shared notice view model under a top bar with a back
 * arrow, and opens a tapped notice in a web view. onCreate sets the Compose content first and then
 * asks the view model to fetch. The list recomposes whenever the state collected from the view
 * model changes. Tapping a row clears that notice's new flag in the same view model before the
 * detail screen starts.
 */
package com.rennedex.works.drive.ui.settings

import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.belmevik.one.notice.model.Notice
import com.belmevik.one.notice.model.NoticeType
import com.rennedex.works.drive.R
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType
import com.rennedex.works.drive.ui.webview.WebViewActivity
import dagger.hilt.android.AndroidEntryPoint
import app.notice.CommonNoticeViewModel
import org.orbitmvi.orbit.compose.collectAsState
import theme.AppColors
import theme.AppTheme
import toolbar.CommonToolbarNavigation
import app.util.formatFullDateMillis
import util.appClickable

@AndroidEntryPoint
class SettingUpdateInfoActivity : Hilt_SettingUpdateInfoActivity() {

    /**
     * The viewModels() delegate scopes this instance to the activity, so it outlives configuration
     * changes and is shared by every composable here.
     */
    private val commonNoticeViewModel: CommonNoticeViewModel by viewModels()

    @Composable
    private fun initView() {
        // Each new state emitted by the view model's container triggers a recomposition of the
        // list below.
        val noticeUiState by commonNoticeViewModel.collectAsState()

        LazyColumn {
            buildNoticeList(noticeUiState.noticeList)
        }
    }

    private fun LazyListScope.buildNoticeList(noticeList: List<Notice>) {
        // Rows are built by index with no key, so any state remembered inside a row follows its
        // position rather than its notice.
        items(noticeList.size) { position ->
            val notice = noticeList[position]
            showNoticeItem(notice = notice)
        }
    }

    @Composable
    private fun showNoticeItem(notice: Notice) {
        // The clickable sits before the padding, so the tap area covers the padded edges as well.
        // The fixed 119dp height has to fit the label, title, date and divider.
        Column(
            modifier = Modifier
                .height(119.dp)
                .appClickable(onClick = { openNoticeDetail(notice) })
                .padding(start = 18.dp, top = 12.dp, end = 18.dp)
        ) {
            // This is an expression with no else branch, so it must cover every NoticeType. The
            // ALL_IDC variants reuse the labels of their plain counterparts.
            val noticeType = when (notice.type) {
                NoticeType.NORMAL, NoticeType.ALL_IDC_NORMAL -> stringResource(id = R.string.normal)
                NoticeType.UPDATE, NoticeType.ALL_IDC_UPDATE -> stringResource(id = R.string.update)
            }

            // 공지 타입
            Text(
                text = noticeType,
                style = AppTheme.typography.labelMedium,
                color = AppColors.swatch10
            )

            // 제목
            Row(modifier = Modifier.padding(top = 8.dp)) {
                Text(
                    text = notice.title,
                    style = AppTheme.typography.titleMedium
                )
                // The badge depends only on isNew, which openNoticeDetail sets to false when the
                // row is tapped.
                if (notice.isNew) {
                    Image(
                        painter = painterResource(R.drawable.ic_list_new),
                        contentDescription = notice.title,
                        modifier = Modifier.padding(start = 5.dp)
                    )
                }
            }

            // 날짜
            Text(
                text = notice.startTime.formatFullDateMillis(),
                style = AppTheme.typography.bodySmall,
                color = AppColors.dateText,
                modifier = Modifier.padding(top = 4.dp)
            )

            // The 29dp top padding places the divider near the bottom of the fixed-height row.
            HorizontalDivider(
                modifier = Modifier.padding(top = 29.dp),
                thickness = 1.dp,
                color = AppColors.swatch17
            )
        }
    }

    @OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
    @Composable
    private fun topBar() {
        CenterAlignedTopAppBar(
            title = { Text(text = stringResource(id = R.string.how_to_update)) },
            navigationIcon = {
                CommonToolbarNavigation(
                    onClick = { finish() },
                    type = ToolbarMenuType.BACK
                )
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Content is set before the fetch starts, so the list first renders with whatever the view
        // model's initial state holds.
        setContentWithTheme {
            Scaffold(
                topBar = { topBar() },
                content = { innerPadding ->
                    Surface(
                        modifier = Modifier
                            .padding(innerPadding)
                    ) {
                        initView()
                    }
                }
            )
        }

        // This runs on every onCreate, including recreation, so the notices are requested again
        // each time.
        commonNoticeViewModel.fetch()
    }

    private fun openNoticeDetail(notice: Notice) {
        // The flag is cleared before the web view starts, so the badge is already gone when the
        // user comes back to this list.
        commonNoticeViewModel.updateIsNew(notice.uuid, false)
        startActivity(
            WebViewActivity.createIntent(
                context = this,
                openUrl = notice.buildDetailUrl(),
                title = getString(R.string.update)
            )
        )
    }
}
