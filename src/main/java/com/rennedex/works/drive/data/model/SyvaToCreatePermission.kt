/*
 * Two constants, SERVICE_ADMIN and ANYONE, with no attached data.
 */
package com.rennedex.works.drive.data.model

enum class SyvaToCreatePermission {
    SERVICE_ADMIN, ANYONE;
}
