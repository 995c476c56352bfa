/*
 * Runs as a manifest content provider so that, at process start, it checks its authority and
 * creates a ScreenLifecycleTracker for the Application. attachInfo rejects the placeholder
 * authority before calling super.attachInfo, and the platform then calls onCreate. The data
 * methods serve nothing and answer with null or zero.
 */
package com.navercorp.pelralin.ntrackersdk

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.net.Uri
import android.os.SystemClock
import androidx.annotation.Keep
import app.tracker.TrackerLog

/**
 * PelraLinInitProvider : ContentProvider의 onCreate 에서 Application Context 로 ScreenLifecycleTracker 를 생성한다.
 */
@Keep
class PelraLinInitProvider : ContentProvider() {
    private var createdElapsed: Long = SystemClock.elapsedRealtime()

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, contentValues: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0

    override fun update(
        uri: Uri,
        contentValues: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int = 0

    override fun attachInfo(
        context: Context,
        info: ProviderInfo
    ) {
        TrackerLog.info(TAG, "authority name : ${info.authority}")
        // An authority equal to the fixed placeholder means the host build did not substitute its
        // own ID, so startup fails here, before the provider is attached.
        if (EMPTY_APPLICATION_ID_PROVIDER_AUTHORITY == info.authority) {
            throw IllegalStateException(
                "Incorrect provider authority in manifest. Most likely due to a " +
                        "missing applicationId variable in application's build.gradle."
            )
        }
        super.attachInfo(context, info)
        // attach context.
    }

    override fun onCreate(): Boolean {
        val app = context as Application
        ScreenLifecycleTracker(app)
        // Returns false after creating the tracker, since the provider holds no data of its own.
        return false
    }

    companion object {
        private val TAG = PelraLinInitProvider::class.simpleName ?: "PelraLinInitProvider"
        const val EMPTY_APPLICATION_ID_PROVIDER_AUTHORITY =
            "com.navercorp.pelralin.sdk.initprovider"
    }
}
