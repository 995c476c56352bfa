package com.rennedex.works.drive.ui.scheme

import android.content.Intent
import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.ui.BottomNavItem

/**
 * 지원 host 타입.
 *
 * ## 매핑 정책
 * - MY_DRIVE → My
 * - SOLREZA_DRIVE → Solreza
 * - SHARE_DRIVE, SHARED_FOLDER → Share
 *
 * ## 필요 파라미터
 * - [MAIN]: `tab` (favorite/solreza/share/my/more)
 * - [FOLDER], [FILE_DETAIL], [VIEWER]: `driveType`
 * - [DEFAULT]: 파라미터 없음
 */
enum class SchemeHost(val host: String) {

    /** Home/즐겨찾기 */
    DEFAULT("default") {
        override fun resolveNavItem(intent: Intent?) = defaultNavItem()
    },

    // ── 탐색기 ──
    /** 홈 — `tab` 값으로 탭을 선택한다 */
    MAIN("main") {
        override fun resolveNavItem(intent: Intent?): BottomNavItem {
            // Tab values are compared case-sensitively in lower case. A missing or unknown value
            // gives the Favorite tab.
            return when (intent?.getStringExtra("tab")) {
                "favorite" -> BottomNavItem.Favorite
                "solreza" -> BottomNavItem.Solreza
                "share" -> BottomNavItem.Share
                "my" -> BottomNavItem.My
                "more" -> BottomNavItem.More
                else -> defaultNavItem()
            }
        }
    },

    FOLDER("folder") {
        // FOLDER, VIEWER and FILE_DETAIL all pick their tab from driveType.
        override fun resolveNavItem(intent: Intent?) = resolveDriveNavItem(intent)
    },

    // ── 뷰어/상세 ──
    VIEWER("viewer") {
        override fun resolveNavItem(intent: Intent?) = resolveDriveNavItem(intent)
    },
    FILE_DETAIL("filedetail") {
        override fun resolveNavItem(intent: Intent?) = resolveDriveNavItem(intent)
    },

    /** 공유폴더 — `driveType` 없이 Share 탭 */
    SHARED_FOLDERS("sharedfolders") {
        // Any driveType extra is ignored here.
        override fun resolveNavItem(intent: Intent?) = BottomNavItem.Share
    },

    /** 검색 */
    SEARCH("search") {
        // Search has no tab of its own and opens on the default tab.
        override fun resolveNavItem(intent: Intent?) = defaultNavItem()
    },

    // ── 즐겨찾기 ──
    RECENT("recent") {
        override fun resolveNavItem(intent: Intent?) = BottomNavItem.Favorite
    },

    // ── 더보기 ──
    NOTIFICATIONS("notifications") {
        override fun resolveNavItem(intent: Intent?) = BottomNavItem.More
    },
    SHARE_LINKS("sharelinks") {
        override fun resolveNavItem(intent: Intent?) = BottomNavItem.More
    },
    PROTECT_FILES("protectfiles") {
        override fun resolveNavItem(intent: Intent?) = BottomNavItem.More
    },
    OFFLINE_FILES("offlinefiles") {
        override fun resolveNavItem(intent: Intent?) = BottomNavItem.More
    },
    TRANSFER_FILES("transferfiles") {
        override fun resolveNavItem(intent: Intent?) = BottomNavItem.More
    },
    SETTINGS("settings") {
        override fun resolveNavItem(intent: Intent?) = BottomNavItem.More
    },
    TRASH("trash") {
        override fun resolveNavItem(intent: Intent?) = BottomNavItem.More
    };

    /**
     * Intent 에서 하단 탭(BottomNavItem) 을 결정한다.
     */
    abstract fun resolveNavItem(intent: Intent?): BottomNavItem

    /**
     * `driveType` 대응 하단 탭.
     *
     * @param intent `driveType` 파라미터를 포함한 외부 Intent
     */
    fun resolveDriveNavItem(intent: Intent?): BottomNavItem {
        // A missing driveType extra, or a null intent, resolves to the My tab.
        val driveTypeStr = intent?.getStringExtra("driveType") ?: "MY_DRIVE"
        // The extra must be written like a constant name, e.g. MY_DRIVE. Any other string gives
        // the default tab.
        val driveType = DriveType.entries.find { it.name == driveTypeStr }
            ?: return defaultNavItem()
        return when (driveType) {
            // This when is exhaustive over DriveType, so a new constant must be mapped here before
            // it compiles.
            DriveType.MY_DRIVE -> BottomNavItem.My // 내 드라이브
            DriveType.SOLREZA_DRIVE -> BottomNavItem.Solreza // 조직문서
            DriveType.SHARE_DRIVE,
            DriveType.SHARED_FOLDER -> BottomNavItem.Share // 공유
        }
    }

    /**
     * 기본 탭.
     */
    fun defaultNavItem(): BottomNavItem = BottomNavItem.Favorite

    companion object {
        /**
         * Hosts match ignoring case. A null or unknown host falls back to DEFAULT.
         */
        fun fromHost(host: String?): SchemeHost = entries.find { it.host.equals(host, ignoreCase = true) } ?: DEFAULT
    }
}
