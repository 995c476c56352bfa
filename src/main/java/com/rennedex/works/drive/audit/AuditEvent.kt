package com.rennedex.works.drive.audit

/** What the audit screen state asks the UI to do. */
sealed interface AuditEvent {
    /** Tell the user that a capture of the given type (CaptureType.type()) was recorded. */
    data class ShowDialog(val captureType: String) : AuditEvent
}
