/*
 * Hosts the drive search screen. createIntent builds the launch intent, and onCreate composes
 * SearchScreen inside the shared theme, where back closes the activity.
 */
package com.rennedex.works.drive.ui.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.graphics.toArgb
import dagger.hilt.android.AndroidEntryPoint

/**
 * 드라이브 검색 화면 액티비티.
 */
@AndroidEntryPoint
class SearchActivity : SearchActivityInjector() {

    companion object {

        /**
         * 검색 Activity를 실행하는 Intent를 생성한다.
         */
        fun createIntent(context: Context) = Intent(context, SearchActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentWithTheme {
            // The status bar colour is set inside the composition because
            // MaterialTheme.colorScheme can only be read there. It is set again whenever this
            // block recomposes.
            window.statusBarColor = MaterialTheme.colorScheme.background.toArgb()

            SearchScreen(onBack = ::finish)
        }
    }
}
