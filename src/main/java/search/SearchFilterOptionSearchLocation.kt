package search

import com.rennedex.works.drive.ui.search.FilterOptionSearchLocation

/**
 * [SearchFilterOptionSearchLocation] 위치 필터링을 위한 클래스
 */
data class SearchFilterOptionSearchLocation(
  val filterOption: FilterOptionSearchLocation, // 필터 옵션
  val fileId: String?,  // 선택한 파일의 고유한 ID
  val fileResourceLocation: Int?, // 선택한 파일의 resourceType
  val fileName: String? // 선택한 파일의 이름
)
