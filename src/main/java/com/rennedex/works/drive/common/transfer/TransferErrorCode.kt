/*
 * Lists the outcomes a transfer can report, from success and network or HTTP-style errors to
 * naming, permission and storage limits.
 */
package com.rennedex.works.drive.common.transfer

/**
 * Each constant starts with a null description, and it is a var on a singleton, so any assignment
 * is seen everywhere.
 */
enum class TransferErrorCode(var description: String? = null) {
    NONE, UNKNOWN, NETWORK_ERROR, FILE_NOT_FOUND,

    NETWORK_ERROR_SETTING, UNAUTHORIZED, FORBIDDEN, NOT_FOUND, UNSUPPORTED_MEDIA_TYPE,

    RESOURCE_HAS_VIRUS, MALWARE_TYPE, FILE_INCOMPLETE, OVER_MAX_FILE_SIZE,
    EXCEED_CAPACITY, OVER_FILE_NAME_LENGTH, OVER_TOTAL_PATH_LENGTH, INVALID_RESOURCE_NAME, ACCESS_DENIED, WRITE_PERMISSION_NEEDED, READ_ONLY_STATE,
    OPERATION_NOT_SUPPORTED, RESOURCE_ALREADY_EXIST, DUPLICATE_NAME, PATH_CONFLICT,

    LOCKED_FILE,
    SECURITY,
    IP_ADDRESS_RESTRICTED,


    DEVICE_EXCEED_CAPACITY // 장치 내 저장공간이 부족한 경우
    ;
}
