package app.trash

/**
 * The trash screen's tabs: the user's own trash and the trash folders of the other drives.
 */
enum class TrashTab {
    MyTab,
    Folders
}
