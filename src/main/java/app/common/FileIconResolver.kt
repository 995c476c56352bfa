/*
 * Picks drawable resource ids for file and folder icons in drive listings. File icons come from
 * one extension table. Each entry holds a pair: the first element is the regular icon and the
 * second is the "_s" variant. getIconRes and getIconResAlt read those two halves, and both fall
 * back to the etc icons. Folder icons depend on DriveType, and a shared flag changes the result
 * only for MY_DRIVE. getItemIconRes also checks fixed root ids, permission and hidden state. Names
 * are cut to an extension with Apache Commons FilenameUtils.getExtension before the lookup. The
 * only state is the read-only map, so every result depends on the arguments alone.
 */
package app.common

import com.rennedex.works.drive.R
import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.data.model.FileType
import com.rennedex.works.drive.data.model.PermissionType
import org.apache.commons.io.FilenameUtils

object FileIconResolver {

    /**
     * Keys are lower-case extensions without the leading dot. Lookups lower-case their input, so a
     * key written with capitals could never be matched. Many extensions repeat the same pair, so
     * changing one category's drawable means editing each of its lines. If a key appears twice in
     * mapOf, the later entry wins. The "etc" entry holds the same pair as the fallback, so a file
     * ending in .etc looks the same as an unknown extension.
     */
    private val iconMap: Map<String, Pair<Int, Int>> = mapOf(
        "bmp" to (R.drawable.group_file_pic to R.drawable.group_file_pic_s),
        "cdr" to (R.drawable.group_file_pic to R.drawable.group_file_pic_s),
        "dwg" to (R.drawable.group_file_pic to R.drawable.group_file_pic_s),
        "dxf" to (R.drawable.group_file_pic to R.drawable.group_file_pic_s),
        "emf" to (R.drawable.group_file_pic to R.drawable.group_file_pic_s),
        "gif" to (R.drawable.group_file_pic to R.drawable.group_file_pic_s),
        "heic" to (R.drawable.group_file_pic to R.drawable.group_file_pic_s),
        "heif" to (R.drawable.group_file_pic to R.drawable.group_file_pic_s),
        "jp2" to (R.drawable.group_file_pic to R.drawable.group_file_pic_s),
        "jpeg" to (R.drawable.group_file_pic to R.drawable.group_file_pic_s),
        "jpg" to (R.drawable.group_file_pic to R.drawable.group_file_pic_s),
        "nef" to (R.drawable.group_file_pic to R.drawable.group_file_pic_s),
        "png" to (R.drawable.group_file_pic to R.drawable.group_file_pic_s),
        "ref" to (R.drawable.group_file_pic to R.drawable.group_file_pic_s),
        "scr" to (R.drawable.group_file_pic to R.drawable.group_file_pic_s),
        "svg" to (R.drawable.group_file_pic to R.drawable.group_file_pic_s),
        "tgf" to (R.drawable.group_file_pic to R.drawable.group_file_pic_s),
        "webp" to (R.drawable.group_file_pic to R.drawable.group_file_pic_s),
        "cr2" to (R.drawable.group_file_pic to R.drawable.group_file_pic_s),
        "arw" to (R.drawable.group_file_pic to R.drawable.group_file_pic_s),

        "ai" to (R.drawable.group_file_ai to R.drawable.group_file_ai_s),

        "psd" to (R.drawable.group_file_ps to R.drawable.group_file_ps_s),
        "pcx" to (R.drawable.group_file_ps to R.drawable.group_file_ps_s),
        "tga" to (R.drawable.group_file_ps to R.drawable.group_file_ps_s),
        "psp" to (R.drawable.group_file_ps to R.drawable.group_file_ps_s),
        "tiff" to (R.drawable.group_file_ps to R.drawable.group_file_ps_s),
        "tif" to (R.drawable.group_file_ps to R.drawable.group_file_ps_s),
        "eps" to (R.drawable.group_file_ps to R.drawable.group_file_ps_s),
        "ico" to (R.drawable.group_file_ps to R.drawable.group_file_ps_s),
        "pdd" to (R.drawable.group_file_ps to R.drawable.group_file_ps_s),
        "raw" to (R.drawable.group_file_ps to R.drawable.group_file_ps_s),
        "orf" to (R.drawable.group_file_ps to R.drawable.group_file_ps_s),
        "crw" to (R.drawable.group_file_ps to R.drawable.group_file_ps_s),
        "srf" to (R.drawable.group_file_ps to R.drawable.group_file_ps_s),
        "dcr" to (R.drawable.group_file_ps to R.drawable.group_file_ps_s),
        "erf" to (R.drawable.group_file_ps to R.drawable.group_file_ps_s),
        "nrw" to (R.drawable.group_file_ps to R.drawable.group_file_ps_s),
        "dng" to (R.drawable.group_file_ps to R.drawable.group_file_ps_s),
        "pic" to (R.drawable.group_file_ps to R.drawable.group_file_ps_s),

        "3g2" to (R.drawable.group_file_video to R.drawable.group_file_video_s),
        "3gp" to (R.drawable.group_file_video to R.drawable.group_file_video_s),
        "asf" to (R.drawable.group_file_video to R.drawable.group_file_video_s),
        "avi" to (R.drawable.group_file_video to R.drawable.group_file_video_s),
        "flv" to (R.drawable.group_file_video to R.drawable.group_file_video_s),
        "k3g" to (R.drawable.group_file_video to R.drawable.group_file_video_s),
        "m1v" to (R.drawable.group_file_video to R.drawable.group_file_video_s),
        "m2v" to (R.drawable.group_file_video to R.drawable.group_file_video_s),
        "mkv" to (R.drawable.group_file_video to R.drawable.group_file_video_s),
        "mov" to (R.drawable.group_file_video to R.drawable.group_file_video_s),
        "mp4" to (R.drawable.group_file_video to R.drawable.group_file_video_s),
        "mpeg" to (R.drawable.group_file_video to R.drawable.group_file_video_s),
        "mpg" to (R.drawable.group_file_video to R.drawable.group_file_video_s),
        "mts" to (R.drawable.group_file_video to R.drawable.group_file_video_s),
        "rm" to (R.drawable.group_file_video to R.drawable.group_file_video_s),
        "skm" to (R.drawable.group_file_video to R.drawable.group_file_video_s),
        "ts" to (R.drawable.group_file_video to R.drawable.group_file_video_s),
        "webm" to (R.drawable.group_file_video to R.drawable.group_file_video_s),
        "wmv" to (R.drawable.group_file_video to R.drawable.group_file_video_s),
        "ogv" to (R.drawable.group_file_video to R.drawable.group_file_video_s),
        "ogm" to (R.drawable.group_file_video to R.drawable.group_file_video_s),
        "m4v" to (R.drawable.group_file_video to R.drawable.group_file_video_s),

        "fla" to (R.drawable.group_file_fla to R.drawable.group_file_fla_s),
        "swf" to (R.drawable.group_file_fla to R.drawable.group_file_fla_s),

        "aac" to (R.drawable.group_file_music to R.drawable.group_file_music_s),
        "ac3" to (R.drawable.group_file_music to R.drawable.group_file_music_s),
        "amr" to (R.drawable.group_file_music to R.drawable.group_file_music_s),
        "cda" to (R.drawable.group_file_music to R.drawable.group_file_music_s),
        "m4a" to (R.drawable.group_file_music to R.drawable.group_file_music_s),
        "mid" to (R.drawable.group_file_music to R.drawable.group_file_music_s),
        "mmf" to (R.drawable.group_file_music to R.drawable.group_file_music_s),
        "mp2" to (R.drawable.group_file_music to R.drawable.group_file_music_s),
        "mp3" to (R.drawable.group_file_music to R.drawable.group_file_music_s),
        "ogg" to (R.drawable.group_file_music to R.drawable.group_file_music_s),
        "ra" to (R.drawable.group_file_music to R.drawable.group_file_music_s),
        "rmi" to (R.drawable.group_file_music to R.drawable.group_file_music_s),
        "wav" to (R.drawable.group_file_music to R.drawable.group_file_music_s),
        "wma" to (R.drawable.group_file_music to R.drawable.group_file_music_s),

        "rtf" to (R.drawable.group_file_docs to R.drawable.group_file_docs_s),
        "txt" to (R.drawable.group_file_docs to R.drawable.group_file_docs_s),
        "gul" to (R.drawable.group_file_docs to R.drawable.group_file_docs_s),
        "ndoc" to (R.drawable.group_file_docs to R.drawable.group_file_docs_s),
        "nfrm" to (R.drawable.group_file_docs to R.drawable.group_file_docs_s),
        "nppt" to (R.drawable.group_file_docs to R.drawable.group_file_docs_s),
        "nxls" to (R.drawable.group_file_docs to R.drawable.group_file_docs_s),

        "pdf" to (R.drawable.group_file_pdf to R.drawable.group_file_pdf_s),

        "docx" to (R.drawable.group_file_word to R.drawable.group_file_word_s),
        "doc" to (R.drawable.group_file_word to R.drawable.group_file_word_s),

        "ppt" to (R.drawable.group_file_ppt to R.drawable.group_file_ppt_s),
        "pptx" to (R.drawable.group_file_ppt to R.drawable.group_file_ppt_s),

        "xls" to (R.drawable.group_file_excel to R.drawable.group_file_excel_s),
        "xlsx" to (R.drawable.group_file_excel to R.drawable.group_file_excel_s),
        "csv" to (R.drawable.group_file_excel to R.drawable.group_file_excel_s),

        "hwp" to (R.drawable.group_file_hwp to R.drawable.group_file_hwp_s),
        "hwpx" to (R.drawable.group_file_hwp to R.drawable.group_file_hwp_s),

        "xml" to (R.drawable.group_file_xml to R.drawable.group_file_xml_s),

        "eml" to (R.drawable.group_file_email to R.drawable.group_file_email_s),

        "html" to (R.drawable.group_file_html to R.drawable.group_file_html_s),
        "htm" to (R.drawable.group_file_html to R.drawable.group_file_html_s),

        "1" to (R.drawable.group_file_zip to R.drawable.group_file_zip_s),
        "7z" to (R.drawable.group_file_zip to R.drawable.group_file_zip_s),
        "ace" to (R.drawable.group_file_zip to R.drawable.group_file_zip_s),
        "alz" to (R.drawable.group_file_zip to R.drawable.group_file_zip_s),
        "arc" to (R.drawable.group_file_zip to R.drawable.group_file_zip_s),
        "arj" to (R.drawable.group_file_zip to R.drawable.group_file_zip_s),
        "b64" to (R.drawable.group_file_zip to R.drawable.group_file_zip_s),
        "bh" to (R.drawable.group_file_zip to R.drawable.group_file_zip_s),
        "bhx" to (R.drawable.group_file_zip to R.drawable.group_file_zip_s),
        "bin" to (R.drawable.group_file_zip to R.drawable.group_file_zip_s),
        "bz2" to (R.drawable.group_file_zip to R.drawable.group_file_zip_s),
        "cab" to (R.drawable.group_file_zip to R.drawable.group_file_zip_s),
        "ear" to (R.drawable.group_file_zip to R.drawable.group_file_zip_s),
        "egg" to (R.drawable.group_file_zip to R.drawable.group_file_zip_s),
        "enc" to (R.drawable.group_file_zip to R.drawable.group_file_zip_s),
        "gz" to (R.drawable.group_file_zip to R.drawable.group_file_zip_s),
        "ha" to (R.drawable.group_file_zip to R.drawable.group_file_zip_s),
        "hqx" to (R.drawable.group_file_zip to R.drawable.group_file_zip_s),
        "ice" to (R.drawable.group_file_zip to R.drawable.group_file_zip_s),
        "iso" to (R.drawable.group_file_zip to R.drawable.group_file_zip_s),
        "jar" to (R.drawable.group_file_zip to R.drawable.group_file_zip_s),
        "lcd" to (R.drawable.group_file_zip to R.drawable.group_file_zip_s),
        "lha" to (R.drawable.group_file_zip to R.drawable.group_file_zip_s),
        "lzh" to (R.drawable.group_file_zip to R.drawable.group_file_zip_s),
        "mim" to (R.drawable.group_file_zip to R.drawable.group_file_zip_s),
        "pak" to (R.drawable.group_file_zip to R.drawable.group_file_zip_s),
        "rar" to (R.drawable.group_file_zip to R.drawable.group_file_zip_s),
        "tar" to (R.drawable.group_file_zip to R.drawable.group_file_zip_s),
        "tgz" to (R.drawable.group_file_zip to R.drawable.group_file_zip_s),
        "uu" to (R.drawable.group_file_zip to R.drawable.group_file_zip_s),
        "uue" to (R.drawable.group_file_zip to R.drawable.group_file_zip_s),
        "war" to (R.drawable.group_file_zip to R.drawable.group_file_zip_s),
        "xxe" to (R.drawable.group_file_zip to R.drawable.group_file_zip_s),
        "z" to (R.drawable.group_file_zip to R.drawable.group_file_zip_s),
        "zip" to (R.drawable.group_file_zip to R.drawable.group_file_zip_s),
        "zoo" to (R.drawable.group_file_zip to R.drawable.group_file_zip_s),

        "exe" to (R.drawable.group_file_exe to R.drawable.group_file_exe_s),
        "dll" to (R.drawable.group_file_exe to R.drawable.group_file_exe_s),
        "com" to (R.drawable.group_file_exe to R.drawable.group_file_exe_s),
        "js" to (R.drawable.group_file_exe to R.drawable.group_file_exe_s),
        "vbs" to (R.drawable.group_file_exe to R.drawable.group_file_exe_s),
        "wsf" to (R.drawable.group_file_exe to R.drawable.group_file_exe_s),
        "hta" to (R.drawable.group_file_exe to R.drawable.group_file_exe_s),
        "bat" to (R.drawable.group_file_exe to R.drawable.group_file_exe_s),
        "cmd" to (R.drawable.group_file_exe to R.drawable.group_file_exe_s),
        "cpl" to (R.drawable.group_file_exe to R.drawable.group_file_exe_s),
        "ocx" to (R.drawable.group_file_exe to R.drawable.group_file_exe_s),

        "etc" to (R.drawable.group_file_etc to R.drawable.group_file_etc_s)
    )

    /**
     * Returns the regular icon for an extension. String.lowercase uses the invariant locale, so
     * "JPG" becomes "jpg" and gives group_file_pic on any device. A null extension makes the key
     * null, and get on an immutable map finds no entry, so the result is group_file_etc.
     */
    fun getIconRes(extension: String?): Int {
        // A null extension stays null here instead of throwing.
        val key = extension?.lowercase()
        // Any extension not in the table, including the empty result for a name with no dot, gives
        // the regular etc icon.
        return iconMap[key]?.first ?: R.drawable.group_file_etc
    }

    /**
     * Same lookup as getIconRes, but it reads the second element of the pair and falls back to the
     * "_s" etc icon. Keep both fallbacks in step with the "etc" table entry.
     */
    fun getIconResAlt(extension: String?): Int {
        val key = extension?.lowercase()
        return iconMap[key]?.second ?: R.drawable.group_file_etc_s
    }

    /**
     * Folder icon chosen from the drive type alone. shared is nullable, and only an explicit true
     * counts, so null and false both give the plain folder under MY_DRIVE. A null driveType, or a
     * type not listed, goes to the else branch and gives group_folder.
     */
    fun getFolderIconRes(driveType: DriveType?, shared: Boolean? = false, link: Boolean? = false): Int {
        // The four named drive types each map to a fixed icon, and only MY_DRIVE reads a flag.
        return when(driveType) {
            DriveType.SHARE_DRIVE -> R.drawable.group_folder_shared
            DriveType.SOLREZA_DRIVE -> R.drawable.group_folder_solreza
            DriveType.SHARED_FOLDER -> R.drawable.group_folder_shared_folder
            DriveType.MY_DRIVE -> {
                // Example: MY_DRIVE with shared = true gives group_folder_my_drive_shared, and
                // with shared = null it gives group_folder.
                if (shared == true) R.drawable.group_folder_my_drive_shared else R.drawable.group_folder
            } else -> {
                R.drawable.group_folder
            }
        }
    }

    /**
     * Mirrors getFolderIconRes with the "_s" variants. The two when blocks must keep the same
     * branches, or the regular and alternate icons for one folder will disagree.
     */
    fun getFolderIconAltRes(driveType: DriveType?, shared: Boolean? = false, link: Boolean? = false): Int {
        return when(driveType) {
            DriveType.SHARE_DRIVE -> R.drawable.group_folder_shared_s
            DriveType.SOLREZA_DRIVE -> R.drawable.group_folder_solreza_s
            DriveType.SHARED_FOLDER -> R.drawable.group_folder_shared_folder_s
            DriveType.MY_DRIVE -> {
                // Same shared rule as the regular version: only true selects the shared variant.
                if (shared == true) R.drawable.group_folder_my_drive_shared_s else R.drawable.group_folder_s
            } else -> {
                R.drawable.group_folder_s
            }
        }
    }

    /**
     * Returns a folder icon or a file icon for one item. For folders it repeats the drive-type
     * mapping of getFolderIconRes, with a non-null isShared flag. Any other FileType is treated as
     * a file and looked up by extension. getExtension takes the text after the last dot, so
     * "report.final.PDF" gives "PDF", which getIconRes lower-cases to "pdf" and maps to
     * group_file_pdf.
     */
    fun getFileIconRes(
        fileName: String,
        fileType: FileType,
        driveType: DriveType?,
        isShared: Boolean = false
    ): Int {
        // Only FileType.FOLDER takes the folder branch, and every other value is handled by file
        // name.
        return if (fileType == FileType.FOLDER) {
            // The branches are listed in a different order from getFolderIconRes, but they give
            // the same icon for each drive type.
            when(driveType) {
                DriveType.SOLREZA_DRIVE -> R.drawable.group_folder_solreza
                DriveType.SHARE_DRIVE -> R.drawable.group_folder_shared
                DriveType.SHARED_FOLDER -> R.drawable.group_folder_shared_folder
                // isShared is read only for MY_DRIVE, and the other drive types ignore it.
                DriveType.MY_DRIVE -> if (isShared) R.drawable.group_folder_my_drive_shared else R.drawable.group_folder
                else -> R.drawable.group_folder
            }
        } else {
            // 이름에서 확장자 추출, default 아이콘과 매칭
            FileIconResolver.getIconRes(FilenameUtils.getExtension(fileName))
        }
    }

    /**
     * Root ids take precedence over everything else. "solreza_root", "share_root" and "root"
     * return fixed icons before driveType, permissionType or hidden are read. The solreza root
     * uses the "_on" icon, unlike other collaboration folders.
     */
    fun getItemIconRes(
        id: String,
        fileName: String,
        fileType: FileType,
        permissionType: PermissionType?,
        driveType: DriveType?,
        isMyDriveShared: Boolean, // 내드라이브 공유상태
        hidden: Boolean?
    ): Int {
        // Files ignore id, permission, drive type and hidden, and are matched by extension only,
        // as in getFileIconRes.
        return if (fileType == FileType.FOLDER) {
            // The root cases use return, which leaves the function at once. The else branch
            // instead yields the value of the enclosing if expression. Example: id "share_root"
            // with driveType SOLREZA_DRIVE and hidden true still gives group_folder_shared.
            when (id) {
                "solreza_root" -> return R.drawable.group_folder_solreza_on
                "share_root" -> return R.drawable.group_folder_shared
                "root" -> return R.drawable.group_folder
                else -> {
                    // Only an exact PermissionType.NONE selects an "off" icon. A null
                    // permissionType is not equal to NONE, so it shows the normal icon. All three
                    // collaborative types use the same group_folder_shared_off icon when there is
                    // no permission.
                    when(driveType) {
                        // For SOLREZA_DRIVE, hidden is checked before permission, so hidden true
                        // with permission NONE gives group_folder_solreza_error. A null hidden
                        // counts as not hidden.
                        DriveType.SOLREZA_DRIVE -> if (hidden == true) R.drawable.group_folder_solreza_error else
                            if (permissionType != PermissionType.NONE) R.drawable.group_folder_solreza else R.drawable.group_folder_shared_off
                        // Example: SHARE_DRIVE with permission NONE gives group_folder_shared_off,
                        // and with any other value, or null, it gives group_folder_shared.
                        DriveType.SHARE_DRIVE -> if (permissionType != PermissionType.NONE) R.drawable.group_folder_shared else R.drawable.group_folder_shared_off
                        DriveType.SHARED_FOLDER -> if (permissionType != PermissionType.NONE) R.drawable.group_folder_shared_folder else R.drawable.group_folder_shared_off
                        // MY_DRIVE ignores permissionType and hidden. Only isMyDriveShared chooses
                        // between the shared and plain folder icons.
                        DriveType.MY_DRIVE -> if (isMyDriveShared) R.drawable.group_folder_my_drive_shared else R.drawable.group_folder
                        else -> R.drawable.group_folder
                    }
                }
            }
        } else {
            // 이름에서 확장자 추출, default 아이콘과 매칭
            FileIconResolver.getIconRes(FilenameUtils.getExtension(fileName))
        }
    }
}
