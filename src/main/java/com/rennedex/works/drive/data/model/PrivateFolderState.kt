/*
 * Private folder states, each holding a private one-letter code.
 */
package com.rennedex.works.drive.data.model

enum class PrivateFolderState(private val value: String) {
    READY("R"),
    DELETING("D"),
    DELETE_COMPLETE("C")
}
