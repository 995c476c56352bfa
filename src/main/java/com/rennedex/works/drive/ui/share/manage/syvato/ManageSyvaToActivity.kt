/*
 * Hosts one screen for creating or modifying a shared drive. createIntent asks for CREATE with no
 * other extras; createModifyIntent asks for MODIFY with a resource location and id. onCreate reads
 * the extras inside the themed Surface and fills in a default for any that are missing. It passes
 * the values, a navigation controller and finish to ShowManageSyvaTo. The companion also exposes
 * fixed icon size and padding through getters.
 */
package com.rennedex.works.drive.ui.share.manage.syvato

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.compose.material3.Surface
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.compose.rememberNavController
import com.rennedex.works.drive.R
import com.rennedex.works.drive.ui.BaseActivity
import java.util.Date
import app.util.formatDate

class ManageSyvaToActivity : BaseActivity() {
    companion object {
        const val EXTRA_TYPE: String = "type"
        const val EXTRA_RESOURCE_LOCATION: String = "resourceLocation"
        const val EXTRA_REFRESH: String = "refresh"
        const val EXTRA_CHANGED_ACCESS_DENIES: String = "changedAccessDenies"
        const val EXTRA_SHARE_DRIVE_ID: String = "syvaToId"

        private val ICON_SIZE: Dp = 28.dp
        fun getIconSizeDp(): Dp { return ICON_SIZE }

        private val ICON_PADDING: Dp = 6.dp
        fun getIconPaddingDp(): Dp { return ICON_PADDING }

        fun createIntent(context: Context): Intent {
            // No location or id goes in, so onCreate uses 14101 and a generated local id for this
            // mode.
            return Intent(context, ManageSyvaToActivity::class.java).putExtra(EXTRA_TYPE, Type.CREATE)
        }

        fun createModifyIntent(
            context: Context,
            resourceLocation: Int,
            syvaToId: String,
        ): Intent {
            return Intent(context, ManageSyvaToActivity::class.java)
                .putExtra(EXTRA_TYPE, Type.MODIFY)
                .putExtra(EXTRA_RESOURCE_LOCATION, resourceLocation)
                .putExtra(EXTRA_SHARE_DRIVE_ID, syvaToId)
        }
    }

    /**
     * Each mode carries the string resource used as its title.
     */
    @Suppress("ConstPropertyName")
    enum class Type(
        @StringRes val title: Int,
    ) {
        CREATE(R.string.create_share_drive_title),
        MODIFY(R.string.modify_share_drive_title),
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentWithTheme {
            Surface {
                // A missing type extra falls back to CREATE.
                val type = intent.getSerializableExtra(EXTRA_TYPE) as Type? ?: Type.CREATE
                // Used when the extra is absent, as with intents from createIntent.
                val resourceLocation = intent.getIntExtra(EXTRA_RESOURCE_LOCATION, 14101)
                // Without an id, a temporary local id is built from the current time
                val syvaToId = intent.getStringExtra(EXTRA_SHARE_DRIVE_ID)
                    ?: ("local-" + Date().formatDate("yyyyMMddHHmmss"))
                val navController = rememberNavController()
                // Passing finish lets the screen close the activity itself.
                ShowManageSyvaTo(type, resourceLocation, syvaToId, navController, ::finish)
            }
        }
    }
}
