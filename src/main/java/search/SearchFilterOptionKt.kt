package search

import com.rennedex.works.drive.ui.search.SearchFilterOptionFileType
import com.rennedex.works.drive.ui.search.SearchFilterOptionModifiedDate
import java.util.Calendar
import app.util.formatDate
import app.util.formatMillis

/**
 * [SearchFilterOptionModifiedDate] 수정된 날짜 필터 옵션에 따른 수정된 날짜의 범위를
 * Pair 타입으로 반환한다.
 *
 * @return 수정된 날짜의 범위에 대한 Pair<시작날짜, 끝 날짜> 타입의 [Pair] 객체
 */
fun SearchFilterOptionModifiedDate.modifiedDateRange(): Pair<String?, String?> {
  val type = this.calendarType
  val duration = this.duration

  // Without both field and amount there is no date filter, so both ends are null.
  if (type == null || duration == null) return null to null

  // 오늘: 오늘 0시부터 현재 시각까지
  if (type == Calendar.DAY_OF_MONTH && duration == 0) {
    // Adding zero days would give an empty range, so today starts at local midnight.
    val sStartDay = Calendar.getInstance().apply {
      set(Calendar.HOUR_OF_DAY, 0)
      set(Calendar.MINUTE, 0)
      set(Calendar.SECOND, 0)
      set(Calendar.MILLISECOND, 0)
    }.time
    val sEndDay = System.currentTimeMillis()
    val formattedDate = "yyyy-MM-dd'T'HH:mm:ssZZZZZ"
    return sStartDay.formatDate(formattedDate) to
      sEndDay.formatMillis(formattedDate)
  }

  val targetStartDate = Calendar.getInstance().apply {
    // A negative duration moves start back: MONTH with -1 gives one month before now, and end is
    // now.
    this.add(type, duration)
  }

  return targetStartDate.time.formatDate("yyyy-MM-dd'T'HH:mm:ssZZZZZ") to
    Calendar.getInstance().time.formatDate("yyyy-MM-dd'T'HH:mm:ssZZZZZ")
}

/**
 * 문서, 이미지 외 다른 파일들의 유형인지 필터링한다.
 *
 * @return 다른 파일 유형이면 true, 아니면 false
 */
fun SearchFilterOptionFileType.isOtherFileType(): Boolean {
  return this != SearchFilterOptionFileType.ALL &&
      this != SearchFilterOptionFileType.DOC &&
      this != SearchFilterOptionFileType.IMAGE
}
