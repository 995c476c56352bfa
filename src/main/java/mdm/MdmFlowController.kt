package mdm

/**
 * Starts the MDM check for the signed-in account: BaseActivity calls [start] when a screen is
 * created, MdmLifecycleObserver calls [handleMdmFlow]. The check itself is MdmCheckRunner's.
 */
class MdmFlowController(
    private val mdmCheckRunner: MdmCheckRunner,
) {
    fun start() {
        handleMdmFlow()
    }

    fun handleMdmFlow() {
        mdmCheckRunner.runCheck()
    }
}
