package app.util

public object StringUtils {
    /**
     * 문자열에 suffix를 붙인다.
     * 문자열의 끝에 suffix가 없을 경우에만 진행한다.
     */
    public fun String.appendSuffixIfMissing(suffix: String): String {
        if (!endsWith(suffix)) {
            return "$this$suffix"
        }
        return this
    }

    /**
     * 문자열을 맨 끝에 말줄임표를 표기한다.
     * 지정한 길이만큼 문자열이 잘리며 뒤에 "..."을 붙여 표기한다.
     * 지정하는 길이가 3보다 작을 경우 "..."을 붙이지 않는다.
     *
     * @param length 문자열의 최대 길이
     */
    public fun String.ellipsizeEnd(length: Int): String {
        if (length < 3) {
            return take(length)
        }
        // Strings already within length return unchanged, without an ellipsis.
        if (this.length <= length) return this

        // The three dots count toward length: "abcdefgh".ellipsizeEnd(6) gives "abc...".
        return "${take(length - 3)}..."
    }

    /**
     * 문자열을 중간에 말줄임표를 표기한다.
     * 지정한 길이만큼 문자열을 잘라낸 후 중간에 "..."을 삽입한다.
     * 지정하는 길이가 3보다 작을 경우 중간에 말줄임표를 삽입하지 않는다.
     *
     * @param length 문자열의 최대 길이
     */
    /** A file name as a sentence shows it: at most 40 characters, shortened in the middle. */
    public fun toDisplayFileName(fileName: String): String = fileName.ellipsizeMiddle(40)

    public fun String.ellipsizeMiddle(length: Int): String {
        if (length < 3) {
            return take(length)
        }
        if (this.length <= length) return this

        // The head takes the larger half, and the tail gets what remains after the dots:
        // "abcdefghij" with length 7 gives "abc" + "..." + "j".
        val firstPart = take(minOf(length / 2, length - 3))
        val secondPart = takeLast(length - firstPart.length - 3)

        return "${firstPart}...${secondPart}"
    }

    /**
     * 파일 이름에서 확장자만 추출한다.
     *
     * 예를 들어 Sample.jpg 일 경우 jpg 만 추출되는 형태를 의미한다.
     * '.' 이 없는 경우 처음부터 끝까지 전체 문자열이 나타난다.
     *
     *
     * @return 확장자
     */
    public fun String.getExtension(): String {
        // Only the last dot counts: "archive.tar.gz" gives "gz".
        return substringAfterLast('.')
    }
}
