/*
 * Shows a draggable floating panel, drawn with Compose in a system overlay window, that lists log
 * strings sent to it. sendLog starts the service with the text in EXTRA_LOG. onCreate builds the
 * ComposeView once and adds it to the WindowManager. Each onStartCommand appends the text and
 * rebuilds logMessage, which recomposes the panel and scrolls it to the bottom. Dragging moves the
 * window by replacing its layout params, and the close icon stops the service, whose onDestroy
 * removes the view. WindowManager failures are caught and logged.
 */
package com.rennedex.works.drive.ui.settings.develop

import timber.log.Timber
import android.content.Intent
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.WindowManager
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import com.rennedex.works.drive.R
import com.rennedex.works.drive.WorksDriveApplication
import kotlin.math.roundToInt
import androidx.compose.ui.graphics.Color

/**
 * NLog를 화면의 맨 위에 표시해줌
 */
class NLogService : LifecycleService(), SavedStateRegistryOwner {
    /**
     * Backed by the controller below and set on the ComposeView as its view-tree saved-state owner
     * in onCreate.
     */
    override val savedStateRegistry: SavedStateRegistry
        get() = savedStateRegistryController.savedStateRegistry

    /**
     * Compose state holding the joined text of logs; assigning it triggers recomposition and the
     * scroll effect.
     */
    private var logMessage by mutableStateOf("")
    private val savedStateRegistryController = SavedStateRegistryController.create(this)
    /**
     * One entry per received message, in arrival order; the first entry is the fixed intro text
     * added in onCreate.
     */
    private val logs = mutableListOf<String>()
    private lateinit var composeView: ComposeView

    override fun onCreate() {
        super.onCreate()
        // Attach and restore run before the view tree can read the registry; restoring from null
        // starts with empty saved state.
        savedStateRegistryController.performAttach()
        savedStateRegistryController.performRestore(null)
        val windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        val view = ComposeView(this).apply {
            setViewTreeSavedStateRegistryOwner(this@NLogService)
            setViewTreeLifecycleOwner(this@NLogService)
            setContent {
                LogServiceScreen(windowManager)
            }
        }
        composeView = view
        // This seeds the list, but logMessage stays empty until the first onStartCommand with a
        // log rebuilds it, so the intro text first appears together with that first log.
        logs.add(getString(R.string.settings_develop_message))

        runCatching {
            // Placed at offset 0,0 from the top centre. Adding fails if, for example, overlay
            // permission is missing, and the failure is only logged.
            windowManager.addView(composeView, createLayoutParams(0, 0))
        }.onFailure {
            Timber.Forest.tag("Nlog").e(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Hidden first, so the view disappears even if removeView throws.
        composeView.visibility = View.GONE
        runCatching {
            (getSystemService(WINDOW_SERVICE) as WindowManager).removeView(composeView)
        }.onFailure {
            Timber.Forest.tag("Nlog").e(it)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Intents without the extra, including a null intent, change nothing.
        intent?.getStringExtra(EXTRA_LOG)?.let { log ->
            logs.add(log.replace("\n", " | "))
            // The text is rebuilt from the whole list each time. For example, logs ["intro"] plus
            // an incoming "a\nb" gives "intro\n\na | b".
            logMessage = logs.joinToString(separator = "\n\n")

            composeView.visibility = View.VISIBLE
        }

        return super.onStartCommand(intent, flags, startId)
    }

    @Composable
    private fun LogServiceScreen(windowManager: WindowManager) {
        val view = LocalView.current
        val scrollState = rememberScrollState()
        // Accumulated drag offset in pixels, kept as floats so that fractional deltas survive
        // until rounding. It starts at 0,0 to match the params used in onCreate.
        var positionInWindow by remember { mutableStateOf(0f to 0f) }

        // log 가 추가되면 스크롤의 가장 하단으로 조정
        LaunchedEffect(logMessage) {
            // Keyed on logMessage, so it reruns after each new log and jumps to the bottom.
            scrollState.scrollTo(scrollState.maxValue)
        }

        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .pointerInput(Unit) {
                    // During a drag the whole overlay is dimmed to 0.4 alpha, and alpha returns to
                    // 1.0 on end or cancel.
                    detectDragGestures(
                        onDragStart = {
                            view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                            view.alpha = 0.4f
                        },
                        onDragCancel = {
                            view.alpha = 1.0f
                        },
                        onDragEnd = {
                            view.alpha = 1.0f
                        }
                    ) { change, dragAmount ->
                        val (x, y) = positionInWindow
                        // For example, at (10, 0) a delta of (3.6, 5.2) gives (13.6, 5.2), which
                        // is sent as x 14, y 5.
                        positionInWindow = x + dragAmount.x to y + dragAmount.y
                        // 드래그 중 위치 변경 (위치를 업데이트하기 위해 LayoutParams 업데이트)
                        updateOverlayPosition(
                            windowManager,
                            positionInWindow.first.roundToInt(),
                            positionInWindow.second.roundToInt()
                        )
                    }
                }
        ) {
            Row(
                modifier = Modifier
                    .background(Color.DarkGray)
            ) {
                Text(
                    text = stringResource(R.string.settings_develop_nlog),
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(horizontal = 8.dp, vertical = 5.dp)
                        .align(Alignment.CenterVertically),
                    color = Color.White,
                    fontSize = 12.sp
                )
                Image(
                    painter = painterResource(R.drawable.btn_close_48),
                    contentDescription = "",
                    modifier = Modifier
                        .size(16.dp)
                        .align(Alignment.CenterVertically)
                        .clickable {
                            // Stops the service; the window itself is removed in onDestroy, not
                            // here.
                            stopSelf()
                        }
                )
                Spacer(modifier = Modifier.width(8.dp))
            }
            // The fixed 150dp height with vertical scrolling keeps long logs from growing the
            // window.
            Text(
                text = logMessage,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(150.dp)
                    .background(Color.White)
                    .padding(8.dp)
                    .verticalScroll(scrollState),
                color = Color.Black,
                fontSize = 10.sp
            )
        }
    }

    companion object {
        const val EXTRA_LOG = "extraLog"

        /**
         * Each call goes through startService. On first use this creates the service, which runs
         * onCreate and adds the overlay; after that it only delivers another onStartCommand.
         */
        fun sendLog(log: String) {
            val context = WorksDriveApplication.getAppContext()
            context.startService(Intent(context, NLogService::class.java).putExtra(EXTRA_LOG, log))
        }
    }

    /**
     * FLAG_NOT_FOCUSABLE leaves key input with the window underneath. With top-centre gravity, x
     * shifts the panel from the horizontal centre and y from the top.
     */
    private fun createLayoutParams(x: Int, y: Int): WindowManager.LayoutParams {
        return WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSPARENT
        ).apply {
            gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
            this.x = x
            this.y = y
        }
    }

    /**
     * 전달된 값을 기반으로 LayoutParams 을 업데이트
     */
    private fun updateOverlayPosition(windowManager: WindowManager, x: Int, y: Int) {
        runCatching {
            // New params are built each time with the same type, flags and gravity, so only the
            // offset changes.
            windowManager.updateViewLayout(composeView, createLayoutParams(x, y))
        }.onFailure {
            Timber.Forest.tag("Nlog").e(it)
        }
    }
}
