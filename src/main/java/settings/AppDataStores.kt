package settings

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

/**
 * Each name is also the file name, so renaming one opens an empty store. Two DataStores for the
 * same file in one process fail, which these single top-level delegates avoid.
 */
val Context.userDataStore by preferencesDataStore("userDataStore") //사용자 계정정보
val Context.pinPasswordDataStore by preferencesDataStore("pinPasswordDataStore") //PIN 저장
val Context.settingsDataStore by preferencesDataStore("settingsDataStore") //일반 설정값
val Context.sortOrderDataStore by preferencesDataStore("sortOrderDataStore") //파일 리스트 순서 보기 설정
val Context.miscDataStore by preferencesDataStore("miscDataStore") //잡다한 값
val Context.showOnceDataStore by preferencesDataStore("showOnceDataStore") //화면에 딱 한번만 보여주고 이후 안보여주기
val Context.firstScreenStore by preferencesDataStore("firstScreenStore") //시작화면
val Context.mdmDataStore by preferencesDataStore("mdmDataStore") //MDM
val Context.developOptionDataStore by preferencesDataStore("developOptionDataStore") //개발자 옵션
