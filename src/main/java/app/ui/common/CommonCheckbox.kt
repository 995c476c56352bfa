/*
 * Draws a checkbox as a checked or empty icon. It is toggleable only when a change callback is
 * given; without one it is a plain image. A click passes the inverse of the current checked value
 * to the callback, so the caller keeps the state.
 */
package app.ui.common

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.triStateToggleable
import androidx.compose.material3.Icon
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.unit.dp
import com.rennedex.works.drive.R

@Composable
fun CommonCheckbox(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)? = null,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() }

) {
    // ToggleableState(checked) maps the boolean to On or Off, never Indeterminate. The ripple is
    // unbounded, with a 20 dp radius around the icon.
    val myModifier = Modifier
        .then(if (null != onCheckedChange)
            Modifier.triStateToggleable(
                interactionSource = interactionSource,
                indication = ripple(bounded = false, radius = 20.dp), // unbounded ripple
                state = ToggleableState(checked),
                enabled = enabled,
                role = Role.Checkbox,
                onClick = { onCheckedChange(!checked) }
            )
        else Modifier
        )
    // The minimum touch size and the toggle come before the 2 dp padding, so that padding sits
    // inside the clickable area. Both apply only when a callback is given.
    Icon(
        painterResource(if (checked) R.drawable.ic_checkbox_check else R.drawable.ic_checkbox_empty),
        contentDescription = "",
        modifier = modifier
            .then(
                if (onCheckedChange != null) Modifier.minimumInteractiveComponentSize() else Modifier
            )
            .then(
                if (onCheckedChange != null) myModifier
                else Modifier
            )
            .padding(2.dp),
        tint = Color.Unspecified
    )
}
