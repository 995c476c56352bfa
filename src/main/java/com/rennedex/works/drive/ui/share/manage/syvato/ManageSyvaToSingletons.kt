/*
 * Holds a composable row-content lambda that renders the localized done label in the theme's
 * button-label style.
 */
package com.rennedex.works.drive.ui.share.manage.syvato

import com.rennedex.works.drive.R
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import theme.AppTheme

/**
 * 이 패키지에서 사용하는 컴포저블 싱글톤 람다를 보관합니다.
 */
internal object ManageSyvaToSingletons {
    /**
     * The object creates this lambda once, so every caller that uses it as button content passes
     * the same instance.
     */
    val doneLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.activity_manage_share_drive_done),
            style = AppTheme.typography.buttonLabel,
        )
    }
}
