/*
 * Keeps the bottom sheet's height type, BASIC by default, across configuration changes of its
 * fragment.
 */
package com.belmevik.core.ui.common.bottomsheet

import androidx.lifecycle.ViewModel
import com.belmevik.core.ui.common.bottomsheet.model.BottomSheetHeightType

class RoundBottomSheetViewModel : ViewModel() {
    internal var bottomSheetHeightType: BottomSheetHeightType = BottomSheetHeightType.BASIC
}
