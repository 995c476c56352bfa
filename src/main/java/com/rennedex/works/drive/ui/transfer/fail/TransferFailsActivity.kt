/*
 * Shows failed transfers for one transfer type, which is passed in as a Serializable extra built
 * by createIntent.
 */
package com.rennedex.works.drive.ui.transfer.fail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.rennedex.works.drive.common.transfer.TransferType
import com.rennedex.works.drive.ui.BaseActivity
import transferfail.TransferFailsContent

class TransferFailsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val type = intent.getSerializableExtra(TRANSFER_TYPE) as? TransferType
        // A missing extra, or one that is not a TransferType, falls back to UPLOAD.
        val lastedTransferType = type ?: TransferType.UPLOAD
        setContentWithTheme {
            TransferFailsContent(lastedTransferType)
        }
    }

    companion object {
        /**
         * The key is private, so callers have to build the intent through createIntent to set it.
         */
        private const val TRANSFER_TYPE = "TransferType"

        fun createIntent(context: Context, transferType: TransferType): Intent = Intent(context, TransferFailsActivity::class.java).apply {
            putExtra(TRANSFER_TYPE, transferType)
        }
    }
}
