package app.trash

/**
 * What a tap on a trash sort control does: Toggle flips the direction of the current field, Select
 * opens the sheet of trash sort fields.
 */
enum class SortClickType {
    Toggle,
    Select
}
