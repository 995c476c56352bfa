/*
 * Wraps the Material 3 Switch with no styling of its own, passing checked state, change callback
 * and modifier straight through.
 */
package com.rennedex.works.drive.ui.common

import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The on/off switch of the settings rows.
 */
@Composable
fun DriveSwitch(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    Switch(checked = checked, onCheckedChange = onCheckedChange, modifier = modifier)
}
