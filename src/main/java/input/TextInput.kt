package input

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.rennedex.works.drive.R

/**
 * A one-line name field with a clear button. A [retryCount] above zero marks the field as
 * refused until the text changes again.
 */
@Composable
fun TextInput(onValueChange: (String) -> Unit, onClear: () -> Unit, value: String, retryCount: Int) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        singleLine = true,
        isError = retryCount > 0,
        trailingIcon = {
            if (value.isNotEmpty()) {
                IconButton(onClick = onClear) {
                    Icon(painterResource(R.drawable.ic_circle_clear), contentDescription = null)
                }
            }
        }
    )
}
