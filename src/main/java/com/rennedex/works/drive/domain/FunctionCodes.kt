package com.rennedex.works.drive.domain

/** 앱에서 동작을 분기해야하는 Function Code를 열거형으로 관리한다. */
enum class FunctionCodes(val code: String) {
    /** MDM 관리 기기 여부(F015) */
    MOBILE_DEVICE_MANAGEMENT(code = "F015"),

    /** Passcode MDM 설정 여부(F018) */
    PASSCODE(code = "F018"),

    /** 텍스트 복사 가능여부(F024) */
    TEXT_COPY(code = "F024"),

    /** 외부 브라우저 이용 제한(F038) */
    EXTERNAL_BROWSER(code = "F038"),

    /** 화면캡쳐 사용여부(F052) */
    SCREEN_CAPTURE(code = "F052"),

    /** 뷰어 워터마크(F053) */
    WATERMARK(code = "F053"),

    /** 사용제한 정책(F070) */
    USE_ACCESS_POLICY(code = "F070"),
}
