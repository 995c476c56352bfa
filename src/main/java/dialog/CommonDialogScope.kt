package dialog

import androidx.compose.foundation.layout.ColumnScope

/** The content scope of a dialog's dropdown (app.ui.dropdown.CommonDialogDropdownMenu): a column. */
typealias CommonDialogScope = ColumnScope
