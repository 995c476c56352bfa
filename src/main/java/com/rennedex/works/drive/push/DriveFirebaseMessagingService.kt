package com.rennedex.works.drive.push

import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.belmevik.workslogin.LoginManager
import com.belmevik.workslogin.model.LogoutResult
import com.rennedex.works.drive.R
import com.rennedex.works.drive.ui.SplashActivity
import com.rennedex.works.drive.ui.scheme.SchemeHost
import account.AccountReset
import background.BackgroundPushEvent
import dagger.hilt.android.AndroidEntryPoint
import event.EventBus
import logging.toLogString
import app.mdm.preferences.MdmPreferencesRepository
import app.mdm.push.MdmPushMessageListener
import app.drive.net.Result
import scheme.SchemeIntents
import timber.log.Timber
import app.userdata.SettingsPreferencesRepository
import app.userdata.ShowOncePreferencesRepository
import app.userdata.UserDataRepository
import util.isMainProcess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Push Message 수신 핸들러
 */
@AndroidEntryPoint
class DriveFirebaseMessagingService : FirebaseMessagingService(){

    /**
     * SupervisorJob lets one failing coroutine end without cancelling the others launched on
     * scope, so a failed notification does not stop a pending logout reset or event send.
     */
    private val job = SupervisorJob()
    /**
     * Every asynchronous step in this service runs here on the Default dispatcher. Cancelling job
     * in onDestroy ends any work still pending on this scope.
     */
    private val scope = CoroutineScope(Dispatchers.Default + job)

    @Inject
    lateinit var loginManager: LoginManager

    @Inject
    lateinit var accountReset: AccountReset

    @Inject
    lateinit var userDataRepository : UserDataRepository

    @Inject
    lateinit var showOncePreferencesRepository: ShowOncePreferencesRepository

    @Inject
    lateinit var settingsPreferencesRepository: SettingsPreferencesRepository

    @Inject
    lateinit var mdmPreferencesRepository: MdmPreferencesRepository

    @Inject
    lateinit var mdmPushMessageListener: MdmPushMessageListener

    override fun onCreate() {
        super.onCreate()
        // Sets the @Inject fields from the app's object graph, as @AndroidEntryPoint's base would.
        (application as com.rennedex.works.drive.WorksDriveApplication).graph.injectMembers(this)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        // Logs the whole data map at debug level. The warning paths below log through toLogString
        // instead.
        Timber.d("onMessageReceived() $message\n${message.data}")

        // Parsing never fails on missing or malformed keys. Absent or non-numeric fields fall back
        // to defaults, so the routing below always receives a complete payload.
        val payload = parsePushPayload(message.data)

        /**
         * Push message 사용자 정보 검증
         */
        val userNo = runBlocking { userDataRepository.getId().first() }
        // Compares as strings because the stored id is a String and payload.userNo is a Long. For
        // example, userNo 123 and a stored id of "123" match. Any mismatch drops the message
        // before routing, so nothing is shown or triggered.
        if (payload.userNo != null && payload.userNo.toString() != userNo) {
            Timber.w("onMessageReceived() Unknown userNo message=${toLogString(message)}")
            return
        }

        // Routes on sType first. Within sType 2048 it routes on serviceType, and each handler then
        // routes on nType. Values not listed here are only logged and otherwise ignored.
        when (payload.sType) {
            16 -> {
                handleApiPush(payload)
            }
            2048 -> {
                when (payload.serviceType) {
                    1 -> {
                        handleAdminPush(payload)
                    }
                    7 -> {
                        handleDrivePush(payload)
                    }
                    else -> {
                        // For sType 2048 messages whose serviceType is neither 1 nor 7, nType 101
                        // and 102 only toggle the notification badge through EventBus. No
                        // notification is posted.
                        when (payload.nType) {
                            101 -> {
                                scope.launch {
                                    EventBus.send(NotificationBadgeAction.HideNotificationBadge)
                                }
                            }
                            102 -> {
                                scope.launch {
                                    EventBus.send(NotificationBadgeAction.ShowNotificationBadge)
                                }
                            }
                            else -> {
                                Timber.w("onMessageReceived() Unknown service type message=${toLogString(message)}")
                            }
                        }
                    }
                }
            }
            32 -> {
                handleMdmPush(payload)
            }
            else -> {
                Timber.w("onMessageReceived() Unknown sType message=${toLogString(message)}")
            }
        }

        // Keeps onMessageReceived from returning for about one second after dispatch. During that
        // time, coroutines launched on scope keep running on their own threads.
        pause(1000)
    }

    private fun pause(millis: Long) {
        // The lock is local and nothing ever notifies it, so wait returns only after the timeout,
        // or throws if the thread is interrupted.
        val lock = java.lang.Object()
        synchronized(lock) { lock.wait(millis) }
    }

    /**
     * Only logs the event. The token value is neither logged nor passed on here.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Timber.d("onNewToken()")
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy() ")
        // Cancels every coroutine still running on scope, including notifications that have not
        // yet been posted.
        job.cancel()
    }

    /**
     * 푸시 데이터 파싱
     */
    private fun parsePushPayload(data: Map<String, String>): PushPayload {
        // Argument order must match the PushPayload constructor. Numeric fields default to 0,
        // except alert, which defaults to 1, and strings default to "". For example, a message
        // without "alert" parses to alert 1, so an API push with code 1 takes the RefreshDomain
        // branch. detailMessageExist is true only when the text equals "true", ignoring case.
        return PushPayload(
            data["notificationNo"]?.toIntOrNull() ?: 0,
            data["detailMessageExist"]?.toBoolean() ?: false,
            data["serviceType"]?.toIntOrNull() ?: 0,
            data["iconUrl"] ?: "",
            data["nType"]?.toIntOrNull() ?: 0,
            data["sType"]?.toIntOrNull() ?: 0,
            data["userNo"]?.toLongOrNull() ?: 0L,
            data["link"] ?: "",
            data["serviceLink"] ?: "",
            data["loc-args0"] ?: "",
            data["loc-args1"] ?: "",
            data["loc-key"] ?: "",
            data["notificationId"] ?: "",
            data["token"] ?: "",
            data["code"]?.toIntOrNull() ?: 0,
            data["alert"]?.toIntOrNull() ?: 1,
            data["alertType"] ?: "",
            data["command_code"]?.toIntOrNull() ?: 0
        )
    }

    /**
     * 어드민 공지 알림 푸시 핸들러
     */
    private fun handleAdminPush(payload: PushPayload) {
        when (payload.nType) {
            /**
             * 어드민 공지 알림 푸시
             */
            100 -> {
                Timber.d("handleAdminPush() pushPayload=$payload")
                val uri = Uri.Builder()
                    .scheme(getString(R.string.scheme_url_protocol))
                    .authority(SchemeHost.NOTIFICATIONS.host)
                    .appendQueryParameter("version", "1")
                    .appendQueryParameter("notificationId", payload.notificationId)
                    .build()
                val intent = Intent(Intent.ACTION_VIEW)
                // NEW_TASK is required because the intent is started from a service context
                // through the notification's PendingIntent.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.data = uri
                showNotification(payload, intent, NotificationType.DEFAULT)
            }
            else -> {
                Timber.w("handleAdminPush() Unknown nType pushPayload=$payload")
            }
        }
    }

    /**
     * Drive PUSH 알림 푸시 핸들러
     *
     * @param payload Push data
     */
    private fun handleDrivePush(payload: PushPayload) {
        when (payload.nType) {
            /**
             * Drive push
             */
            100 -> {
                Timber.d("handleDrivePush() pushPayload=$payload")
                val intent: Intent
                // A non-empty web link takes priority, and its scheme may be rewritten by
                // SchemeIntents before parsing. Only when no link is present does the code fall
                // back to the same notifications-scheme URI that admin pushes use.
                val webLinkUrl = payload.getWebLinkUrl()
                if (!webLinkUrl.isNullOrEmpty()) {
                    intent = Intent(Intent.ACTION_VIEW)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.data = Uri.parse(SchemeIntents.replaceSchemeIfNeeded(applicationContext, webLinkUrl))
                } else {
                    val builder = Uri.Builder()
                        .scheme(getString(R.string.scheme_url_protocol))
                        .authority(SchemeHost.NOTIFICATIONS.host)
                        .appendQueryParameter("version", "1")
                        .appendQueryParameter("notificationId", payload.notificationId)

                    if (!payload.serviceLink.isNullOrEmpty()) {
                        builder.appendQueryParameter("toastMessage", R.string.text_feature_in_development.toString())
                    }

                    val uri = builder.build()
                    intent = Intent(Intent.ACTION_VIEW)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.data = uri
                }

                Timber.d("handleDrivePush() intent=$intent, data=${intent.data}")
                // Both branches use the DEFAULT channel type, so drive and admin pushes are
                // displayed in the same way.
                showNotification(payload, intent, NotificationType.DEFAULT)
            }
            else -> {
                Timber.w("handleDrivePush() Unknown nType pushPayload=$payload")
            }
        }
    }

    /**
     * API 푸시 알림 핸들러
     */
    private fun handleApiPush(payload: PushPayload) {
        when (payload.nType) {
            /**
             * API Push
             */
            61 -> {
                // Only code 1 and code 2 are handled. Any other code under nType 61 returns
                // silently without a log entry.
                when (payload.code) {
                    1 -> {
                        // With alert not equal to 1, user data is refreshed synchronously on this
                        // thread, for up to 5 seconds. With alert equal to 1, a domain refresh is
                        // only announced asynchronously.
                        if (payload.alert != 1) {
                            updateUserDataAndWait()
                        } else {
                            scope.launch {
                                // Outside the main process, the UI-facing event is replaced by
                                // BackgroundPushEvent, so whoever handles that event decides what
                                // happens next.
                                if (!isMainProcess()) {
                                    EventBus.send(BackgroundPushEvent)
                                    return@launch
                                }

                                EventBus.send(PushEvent.RefreshDomain)
                            }
                        }
                    }
                    2 -> {
                        if (payload.alert != 1) {
                            /**
                             * 로그아웃
                             */
                            logoutAndWait()
                        } else {
                            /**
                             * 계정탈퇴
                             */
                            loginManager.currentAccount?.let { account ->
                                if (account.userIdNo == payload.userNo) {
                                    // Overwrites the title and body fields because
                                    // showNotification builds its title and text from locArgs0 and
                                    // locArgs1. The server-sent strings are therefore replaced
                                    // with local ones.
                                    payload.locArgs0 = getString(R.string.text_push_withdrawal_title, account.userId)
                                    payload.locArgs1 = getString(R.string.text_withdrawal_completed)

                                    val intent = Intent(this@DriveFirebaseMessagingService, SplashActivity::class.java)
                                    // CLEAR_TASK with NEW_TASK makes tapping the notification
                                    // restart the app from SplashActivity on a fresh task,
                                    // discarding the existing back stack.
                                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK

                                    showNotification(payload, intent, NotificationType.DEFAULT)
                                }
                            }

                            scope.launch {
                                if (!isMainProcess()) {
                                    // In a background process, the reason is stored through
                                    // showOncePreferencesRepository before the event is sent, so
                                    // it remains available later.
                                    showOncePreferencesRepository.setLogoutReason(payload.alertType)
                                    EventBus.send(BackgroundPushEvent)
                                    return@launch
                                }

                                // Only these two alertType values produce an event. Any other
                                // value, including the empty default, sends nothing in the main
                                // process.
                                when (payload.alertType) {
                                    "accountChanged" -> {
                                        EventBus.send(PushEvent.AccountChanged)
                                    }
                                    "blockOrSuspended" -> {
                                        EventBus.send(PushEvent.BlockOrSuspended)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                Timber.w("handleApiPush() Unknown type pushPayload=$payload")
            }
        }
    }

    /**
     * MDM 관련 푸시 핸들러
     *
     * @param payload Push data
     */
    private fun handleMdmPush(payload: PushPayload) {
        when (payload.nType) {
            70 -> {
                Timber.d("handleMdmPush() pushPayload=$payload")
                // commandCode parses to 0 when absent or non-numeric, so only positive codes reach
                // the MDM listener.
                payload.commandCode?.let { code ->
                    if (code > 0) {
                        mdmPushMessageListener.onMdmPushCommand(code)
                    }
                }
            }
            else -> {
                Timber.w("handleMdmPush() Unknown nType pushPayload=$payload")
            }
        }
    }

    /**
     * 사용자 로그아웃
     */
    private fun logoutAndWait() {
        // With no current account this returns immediately and nothing is logged out.
        loginManager.currentAccount?.let { account ->
            val latch = CountDownLatch(1)
            loginManager.logout(
                applicationContext,
                account,
                { onLogoutSuccess(this, latch, it) },
                { onLogoutFailure(latch, it) }
            )
            // Released by either callback. A failed logout releases the latch at once, while a
            // success releases it only after the reset coroutine completes.
            latch.await(5, TimeUnit.SECONDS)
        }
    }

    private fun onLogoutSuccess(service: DriveFirebaseMessagingService, latch: CountDownLatch, it: LogoutResult) {
        Timber.d("LOGOUT SUCCESS $it")
        // The latch is released only after the account reset finishes, so logoutAndWait covers both
        // the logout and the data reset, up to its timeout.
        service.scope.launch {
            service.accountReset.reset {}
            latch.countDown()
        }
    }

    private fun onLogoutFailure(latch: CountDownLatch, it: LogoutResult.Failure) {
        Timber.d("LOGOUT FAILED $it")
        // Failure releases the latch without resetting account data, so local data stays as it
        // was.
        latch.countDown()
    }

    /**
     * 사용자별 유저 정보 업데이트
     */
    private fun updateUserDataAndWait() {
        val latch = CountDownLatch(1)
        scope.launch {
            // Only a Success result releases the latch early. Any other result leaves the latch
            // untouched, so the caller waits the full 5 seconds.
            userDataRepository.requestUserData().let {
                when (it) {
                    is Result.Success<*> -> {
                        latch.countDown()
                        return@launch
                    }
                    else -> {}
                }
            }
        }
        latch.await(5, TimeUnit.SECONDS)
    }

    /**
     * Notification show
     *
     * @param payload Push data
     * @param intent Push intent
     * @param type Notification type
     */
    private fun showNotification(payload: PushPayload, intent: Intent, type: NotificationType) {
        // Posting is asynchronous, so the caller returns before any of the checks below run. The
        // checks run in order: push setting, then signed-in account, then notification permission.
        // Any failing check drops the notification without a log entry.
        scope.launch {
            if (!settingsPreferencesRepository.showPushFlow.first()) {
                /* 설정에서 푸시 기능 끔 */
                return@launch
            }

            if (!loginManager.hasAccount()) {
                /* 로그인 계정이 없음 */
                return@launch
            }

            val builder: TaskStackBuilder = TaskStackBuilder.create(applicationContext)
            // Adds the extraPush extra to the caller's own Intent object, which the stack builder
            // then wraps.
            builder.addNextIntent(intent.apply {
                putExtra("extraPush", true)
            })

            // The request code comes from the clock, so each notification usually gets its own
            // PendingIntent instead of FLAG_UPDATE_CURRENT overwriting an earlier one's extras.
            // toInt keeps only the low 32 bits of the milliseconds.
            val pendingIntent = builder.getPendingIntent(System.currentTimeMillis().toInt(), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

            val notification = NotificationCompat.Builder(applicationContext, type.channel().channelId).apply {
                setSmallIcon(R.drawable.ic_notification_small_icon)
                payload.locArgs0?.let { setContentTitle(it) }
                setContentText(payload.locArgs1)
                setContentIntent(pendingIntent)
                setAutoCancel(true)
                // BigTextStyle repeats locArgs1 so the full text is visible when the notification
                // is expanded, not just one truncated line.
                setStyle(NotificationCompat.BigTextStyle().bigText(payload.locArgs1))
            }

            // Android identifies a notification by its tag and id together. Group types use a null
            // tag, so a new notification with the same id replaces the previous one. Other types
            // get a time-based tag, so each push is listed separately.
            val tag = when (type.isGroup) {
                true -> null
                false -> System.currentTimeMillis().toString()
            }

            Timber.d("showNotification()\n - type=$type\n - id=%${type.id}\n - tag=$tag\n - payload=$payload\n - intent=$intent\n - extras=${intent.extras}")

            when (ContextCompat.checkSelfPermission(applicationContext, android.Manifest.permission.POST_NOTIFICATIONS)) {
                PackageManager.PERMISSION_GRANTED -> {
                    NotificationManagerCompat.from(applicationContext).notify(tag, type.id, notification.build())
                    // The badge is shown only after a notification was actually posted. Without
                    // the permission, neither the notification nor the badge appears.
                    EventBus.send(NotificationBadgeAction.ShowNotificationBadge)
                }
            }
        }
    }
}
