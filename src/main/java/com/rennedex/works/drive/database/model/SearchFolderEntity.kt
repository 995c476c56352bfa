/*
 * Wraps a single file id as a search folder record.
 */
package com.rennedex.works.drive.database.model

data class SearchFolderEntity(val fileId: String)
