/*
 * Maps numeric resource-location codes to short names that nameForCode looks up.
 */
package com.rennedex.works.drive.common

enum class ResourceLocationType(val code: Int,val codeName:String){
    KR_0(14101,"kr0"),
    KR_1(24101,"kr1"),
    KR_9(34101,"kr9"),
    JP_0(23921,"jp1"),
    JP_1(23922,"jp2"),

    ;

    companion object {
        // Unknown or missing codes fall back to KR_1
        fun nameForCode(resourceLocation: Int?): String {
            val location = resourceLocation ?: KR_1.code
            // firstOrNull takes the first entry whose code matches, so 23922 gives "jp2", while
            // 99999 matches none and gives "kr1".
            return entries.firstOrNull { it.code == location }?.codeName ?: KR_1.codeName
        }
    }
}
