/*
 * Shows the upload list screen for URIs passed in the launch intent, but only while the upload
 * setting in userDataRepository is on. Callers build that intent through the companion, which
 * stores the URIs as a parcelable array list under EXTRA_URIS. When the setting is off, the
 * activity shows a toast and finishes before it sets any content.
 */
package com.rennedex.works.drive.ui.scheme.upload

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.rennedex.works.drive.R
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import app.ui.common.ToastHelper
import ui.scheme.upload.SchemeUploadComposables

/**
 * 스키마 업로드 파일 목록 화면.
 */
@AndroidEntryPoint
class SchemeUploadListActivity : SchemeUploadListActivityInjector() {

    companion object {
        const val EXTRA_URIS = "extra_uris"

        /** 단일 URI로 생성 */
        fun createIntent(context: Context, uri: Uri): Intent =
            createIntentForUris(context, arrayListOf(uri))

        /** 복수 URI로 생성 */
        fun createIntentForUris(context: Context, uris: ArrayList<Uri>): Intent =
            Intent(context, SchemeUploadListActivity::class.java).apply {
                // A single URI from createIntent is wrapped in a one-item list, so every launch
                // uses the same extra type.
                putParcelableArrayListExtra(EXTRA_URIS, uris)
            }
    }

    override fun onSessionInvalid() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // runBlocking holds the calling thread until the setting flow emits its first value, so
        // the check finishes before any content is set.
        if (!runBlocking { userDataRepository.getUseUpload().first() }) {
            ToastHelper.showResource(R.string.app_backup_off)
            finish()
            return
        }

        setContentWithTheme {
            SchemeUploadComposables.listPlaceholder()
        }
    }

    override fun isCenterTitle(): Boolean {
        return true
    }
}
