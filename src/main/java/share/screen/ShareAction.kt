/*
 * Actions for the share screen, with a single drive-creation action.
 */
package share.screen

sealed class ShareAction {
    /** 공유드라이브 생성 */
    data object ShareActionCreateDrive : ShareAction() {
        override fun toString(): String {
            return "CreateSyvaTo"
        }
    }
}
