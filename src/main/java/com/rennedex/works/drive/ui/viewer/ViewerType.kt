package com.rennedex.works.drive.ui.viewer

// 뷰어 타입 정의
enum class ViewerType {
    /**
     * Reordering these entries changes their ordinal values.
     */
    LIST,
    SIMPLE,
    DOCUMENT
}
