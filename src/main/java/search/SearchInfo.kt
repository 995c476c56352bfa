package search

import com.rennedex.works.drive.ui.search.FilterOptionSearchLocation
import com.rennedex.works.drive.ui.search.SearchFilterOptionFileType
import com.rennedex.works.drive.ui.search.SearchFilterOptionModifiedDate
import java.io.Serializable

/**
 * [SearchInfo] 검색 조건 정보를 가지고 있는 클래스
 *
 * @property keyword 검색어
 * @property fileType 파일 종류 및 타입
 */
data class SearchInfo(
  val keyword: String,// 검색어
  val fileType: String? = null, // 파일 종류 및 타입
  val modifiedDate: String? = null, // 수정된 날짜
  val searchFileId: String? = null, // 필터 조건인 선택한 파일의 고유한 ID
  val searchFileResourceLocation: Int? = null, // 필터 조건인 선택한 파일의 resourceType
  val searchFileName: String? = null // 필터 조건인 선택한 파일의 이름
) : Serializable {
  /**
   * 파일 종류 및 타입 필터의 값이 null이 아닌 경우, String 값에 해당 하는
   * [SearchFilterOptionFileType] 요소를 반환
   *
   * null이 아닌 경우, 파일의 종류와 타입에 대한 code(value)를 반환
   * (없으면 0)
   */
  fun getFileTypeOption() = this.fileType?.let { SearchFilterOptionFileType.valueOf(it) }
  /**
   * valueOf throws IllegalArgumentException when fileType is not an exact constant name; only a
   * null fileType yields 0.
   */
  fun getFileTypeCode() = this.getFileTypeOption()?.value ?: 0

  /**
   * 수정된 날짜 필터의 값이 null이 아닌 경우, String 값에 해당 하는
   * [SearchFilterOptionModifiedDate] 요소를 반환
   *
   * null이 아닌 경우, 수정된 날짜에 대한 code(value)를 반환
   * (없으면 0)
   */
  fun getModifiedDateOption() = this.modifiedDate?.let { SearchFilterOptionModifiedDate.valueOf(it) }
  /**
   * Same rule: an unknown modifiedDate string throws rather than giving 0.
   */
  fun getModifiedDateCode() = this.getModifiedDateOption()?.value ?: 0

  /**
   * [toSearchLocation] 파일 위치 정보를 포함하는 [SearchFilterOptionSearchLocation]을 반환한다.
   * 파일 ID가 있을 때만 반환되며, 그렇지 않으면 `null`을 반환한다.
   *
   * @return 위치 정보가 필터링 된 [SearchFilterOptionSearchLocation], 파일 ID가 없으면 `null`
   */
  fun toSearchLocation(): SearchFilterOptionSearchLocation? {
    // Only searchFileId decides the result; resource location and name may still be null.
    return this.searchFileId?.let {
      // A location rebuilt from these stored fields is always PICK.
      SearchFilterOptionSearchLocation(
        FilterOptionSearchLocation.PICK,
        this.searchFileId,
        this.searchFileResourceLocation,
        this.searchFileName
      )
    }
  }
}
