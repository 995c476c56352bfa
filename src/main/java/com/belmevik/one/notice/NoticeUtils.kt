package com.belmevik.one.notice

// 버전명 String -> Int 변환
// 예) 1.2.3 -> 1020300
object NoticeUtils {
    fun toVersionCode(updateVersion: String?): Int =
        try {
            if (updateVersion.isNullOrEmpty()) {
                0
            } else {
                val split = updateVersion.split(".")
                // A single part is returned unscaled: "5" gives 5, not 5000000.
                if (split.size == 1) {
                    updateVersion.toInt()
                } else {
                    // each part is weighted 100 times less than the one before it
                    var pow = 1000000
                    var versionCode = 0
                    for (version in split) {
                        versionCode += version.toInt() * pow
                        pow /= 100
                    }
                    versionCode
                }
            }
        } catch (e: Exception) {
            // Non-numeric parts such as "1.a" also give 0.
            0
        }
}
