package com.rennedex.works.drive.ui.passwd

abstract class PasscodeFormat {

    companion object {

        /**
         * Example: index 5 is 'N', index 7 gives length 4, and the suffix after '|' is 5.
         */
        const val DEFAULT_PASSCODE_TYPE = "F018_NF4|5"

        /**
         * 형식이 너무 짧으면 유효하지 않으므로 true 반환
         */
        private fun isTooShort(type: String?): Boolean = type.isNullOrEmpty() || type.length < 10

        /**
         * index 7에 있는 PIN 자릿수 추출
         * 1자리 숫자이기 때문에 Int로 변환
         */
        fun getPinLengthDigit(type: String?): Int? = when {
            // Needs at least 10 characters; toInt() throws if index 7 is not a digit.
            isTooShort(type) -> null
            else -> type?.get(7)?.toString()?.toInt()
        }

        /**
         * index 5의 문자가 'N'인지 판별 (대소문자 무시)
         */
        fun isNumberType(type: String?): Boolean? = when {
            isTooShort(type) -> null
            else -> type?.get(5)?.equals('N', ignoreCase = true)
        }

        /**
         * '|' 뒤의 숫자 추출
         */
        fun getSuffixNumber(type: String?): Int? = when {
            // Without '|', substringAfter returns the whole string, which then usually fails to
            // parse.
            isTooShort(type) -> null
            else -> type?.substringAfter("|")?.toIntOrNull()
        }
    }
}
