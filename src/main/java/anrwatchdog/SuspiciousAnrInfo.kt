/*
 * Serializable pair of a saved log record and a process id. Equality and hash use both fields, and
 * a null record hashes as 0.
 */
package anrwatchdog

import nelo.log.LogRecord
import java.io.Serializable

class SuspiciousAnrInfo(val log: LogRecord?, val pid: Int) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SuspiciousAnrInfo) return false
        return log == other.log && pid == other.pid
    }

    override fun hashCode(): Int {
        var result = log.hashCode()
        result = 31 * result + pid.hashCode()
        return result
    }

    override fun toString(): String {
        return " pid = $pid, log = $log"
    }

    companion object
}
