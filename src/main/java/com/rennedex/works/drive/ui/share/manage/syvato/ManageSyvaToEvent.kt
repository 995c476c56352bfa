/*
 * A closed set of events the shared drive management flow can emit. Most are data objects with no
 * payload. The two that carry data are plain classes with hand-written equals, hashCode and
 * toString. These compare by value, so two events with the same payload are equal.
 */
package com.rennedex.works.drive.ui.share.manage.syvato

sealed class ManageSyvaToEvent {
    /**
     * The flag tells creation apart from modification; equality depends on it alone.
     */
    class CreateModifySuccess(val isCreate: Boolean) : ManageSyvaToEvent() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CreateModifySuccess) return false
            return isCreate == other.isCreate
        }

        override fun hashCode(): Int = isCreate.hashCode()

        override fun toString(): String = "CreateModifySuccess(isCreate=$isCreate)"
    }
    data object DeleteSuccess : ManageSyvaToEvent()
    data object FinishWithError : ManageSyvaToEvent()
    data object MoveToAdministrator : ManageSyvaToEvent()
    data object MoveToMember : ManageSyvaToEvent()
    /**
     * The ids arrive as one String, not a list, and two events are equal when the strings match.
     */
    class MoveToAccessDenies(val ids: String) : ManageSyvaToEvent() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MoveToAccessDenies) return false

            if (ids != other.ids) return false

            return true
        }

        override fun hashCode(): Int = ids.hashCode()

        override fun toString(): String = "MoveToAccessDenies(ids=$ids)"
    }
    data object SubPermissionChangeConfirmDialog : ManageSyvaToEvent()
}
