package process

import android.content.Context
import android.content.Intent
import android.os.Process

/**
 * Relaunches the app after an account reset: starts the launcher activity as a new task and ends
 * this process, so that the app comes up again with no state of the old account in memory.
 */
object ProcessRestarter {

    fun restart(context: Context) {
        val component = context.packageManager.getLaunchIntentForPackage(context.packageName)?.component
        val intent = Intent.makeRestartActivityTask(component)
        context.startActivity(intent)
        Process.killProcess(Process.myPid())
    }
}
