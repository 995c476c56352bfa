/*
 * Owner type stored in view tags, adding getViewModelStore to what q_2 declares.
 */
package ui.lifecycle

import androidx.lifecycle.q_2

interface ViewTreeOwner : q_2 {

    fun getViewModelStore(): EventDataCodec
}
