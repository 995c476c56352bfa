package com.rennedex.works.drive.ui.share.manage.syvato

import kotlinx.coroutines.flow.Flow

/**
 * 결합 시 각 Flow의 최신 값을 담을 배열을 생성
 */
class BooleanArrayFactory(private val flows: Array<Flow<Boolean>>) :
    () -> Array<Boolean?> {
    /**
     * Each call returns a new array with one null slot for each flow.
     */
    override fun invoke(): Array<Boolean?> = arrayOfNulls(flows.size)
}
