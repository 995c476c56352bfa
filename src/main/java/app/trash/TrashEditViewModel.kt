package app.trash

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.rennedex.works.drive.ui.trash.CheckedState

/**
 * Shared edit-mode state for the trash screens, starting in view mode with nothing checked and the
 * delete-all button shown.
 */
class TrashEditViewModel : ViewModel() {

    val isEditMode: MutableLiveData<Boolean> = MutableLiveData(false)
    val checkedState: MutableLiveData<CheckedState> = MutableLiveData(CheckedState.UN_CHECKED)
    val deleteAll = MutableLiveData(false)                              // 전체 삭제 액션 여부 이벤트
    val showDeleteAll: MutableLiveData<Boolean> = MutableLiveData(true) // 전체 삭제 버튼 활성 여부
    val emptyInfo: MutableLiveData<Pair<TrashTab, Boolean>> =
        MutableLiveData(Pair(TrashTab.MyTab, false)) // 휴지통 조회 결과가 빈 경우의 이벤트
    val selectedFolderId: MutableLiveData<String> = MutableLiveData() // the drive whose trash is shown
}
