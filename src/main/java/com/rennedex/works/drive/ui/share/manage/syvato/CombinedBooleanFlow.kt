package com.rennedex.works.drive.ui.share.manage.syvato

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combineTransform

/**
 * 여러 Flow를 받아 하나라도 `true`이면 `true`를 방출하는
 * Boolean Flow를 생성하는 함수
 *
 * @param flows 모니터링할 Boolean Flow 배열
 */
fun CombinedBooleanFlow(flows: Array<Flow<Boolean>>): Flow<Boolean> {
    // 모든 Flow를 결합
    // 하나라도 true이면 true를 방출하고, 그렇지 않은 경우 false를 방출
    return combineTransform(
        *flows,
        transform = AnyTrueCombineTransform
    )
}
