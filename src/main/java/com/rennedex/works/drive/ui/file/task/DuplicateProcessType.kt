package com.rennedex.works.drive.ui.file.task

/**
 * The MULTI_ values apply one choice to every remaining duplicate.
 */
enum class DuplicateProcessType {
    // 중복일 경우 선택한 처리 옵션이 존재하지 않는 상태
    NONE,
    // 중복은 스킵 처리
    SKIP,
    // 중복일 경우 전체 스킵 처리
    MULTI_SKIP,
    // 중복일 경우 다른 이름으로 처리
    MULTI_ANOTHER_NAME,
    // 중복일 경우 전체 덮어쓰기 처리
    MULTI_OVERWRITE
}
