package app.drive.list

/**
 * The rows that InMemoryFolderRemoteMediator pages: the list items that the in-memory database's
 * FileDao pages (getPagingChildrenAll), i.e. [ListData].
 */
typealias ApiFileListData = ListData
