package util

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow

/** One line of text, cut with an ellipsis at its end. */
@Composable
fun EllipsisText(text: String, modifier: Modifier = Modifier, style: TextStyle = TextStyle.Default) {
    Text(text = text, modifier = modifier, style = style, maxLines = 1, overflow = TextOverflow.Ellipsis)
}
