/*
 * Classifies file names by extension, using Apache Commons IO's FilenameUtils. Each check takes
 * the text after the last dot, lowercases it and compares it with a fixed value or set.
 */
package app.common

import org.apache.commons.io.FilenameUtils

object FileTypeChecker {
    private val supportPreviewExtensions = setOf(
        "", "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "", ""
    )

    /**
     * A null name yields a null extension, so the check returns false.
     */
    fun isCsv(fileName: String?) = FilenameUtils.getExtension(fileName)?.lowercase() == "csv"

    fun isGif(fileName: String?) = FilenameUtils.getExtension(fileName)?.lowercase() == "gif"

    /**
     * A name with no dot yields an empty extension and returns true. A null name returns false.
     */
    fun hasNoExtension(fileName: String?) = FilenameUtils.getExtension(fileName)?.lowercase() == ""

    fun isSvg(fileName: String?) = FilenameUtils.getExtension(fileName)?.lowercase() == "svg"

    /**
     * Entries must be lowercase, because the extension is lowercased before the lookup.
     */
    fun isPreviewSupported(fileName: String?) = FilenameUtils.getExtension(fileName)?.lowercase() in supportPreviewExtensions
}
