/*
 * Shows a web page inside the app or hands it to an external browser, depending on a stored URL
 * access policy. createIntent reads that policy for the URL. It returns either a browser view
 * intent or an intent for this activity carrying the URL and title as extras. onCreate reads those
 * extras back and builds a scaffold with an optional top bar above the web view screen.
 */
package com.rennedex.works.drive.ui.webview

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType
import com.rennedex.works.drive.ui.BaseActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import app.userdata.DefaultUserDataRepository
import server.baseurl.AdminServerBaseUrl
import theme.DriveTheme
import toolbar.CommonToolbarNavigation
import webview.compose.WebViewScreen

class WebViewActivity : BaseActivity() {

    companion object {
        const val OPEN_URL = "openUrl"
        const val TITLE = "title"

        fun createIntent(context: Context, openUrl: String, title: String? = null): Intent {
            val userDataRepository = DefaultUserDataRepository(context)

            // 해당 웹 화면 경로에 대한 URL 접근 정책 정보 획득
            val useExternalBrowser = runBlocking {
                userDataRepository.getUrlAccessPolicy(openUrl).first()
            }

            // When the policy is true, the view intent's data is AdminServerBaseUrl's defaultUrl,
            // and no extras are set on it; when false, an explicit intent for this activity is
            // built.
            return if (useExternalBrowser) {
                // URL 접근 정책이 외부 브라우저 사용으로 설정된 경우 외부 브라우저 사용
                val intent = Intent(Intent.ACTION_VIEW)
                val defaultUrl = AdminServerBaseUrl().defaultUrl
                intent.data = Uri.parse(defaultUrl)
                intent
            } else {
                Intent(context, WebViewActivity::class.java).apply {
                    putExtra(OPEN_URL, openUrl)
                    putExtra(TITLE, title)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras fall back to empty strings, so an intent without TITLE shows no top bar.
        val openUrl = intent.getStringExtra(OPEN_URL) ?: ""
        val title = intent.getStringExtra(TITLE) ?: ""

        setContentWithTheme {
            Scaffold(
                topBar = { if (title.isNotEmpty()) WebViewTopbar(title) },
            ) {
                Surface(
                    modifier = Modifier
                        .padding(it)
                        .consumeWindowInsets(it)
                ) {
                    WebViewScreen(openUrl)
                }
            }
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun WebViewTopbar(title: String) {
        // The back navigation icon finishes this activity.
        TopAppBar(
            title = {
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A single line keeps long titles from growing the app bar.
                    Text(
                        title,
                        modifier = Modifier.padding(start = 8.dp),
                        maxLines = 1,
                        style = DriveTheme.typography.toolbarTitle,
                    )
                }
            },
            navigationIcon = {
                CommonToolbarNavigation(
                    onClick = ::finish,
                    type = ToolbarMenuType.BACK,
                )
            }
        )
    }
}
