/*
 * Stores a set of Status values as one comma-joined string of their names and parses that string
 * back.
 */
package converters

import com.rennedex.works.drive.data.model.Status

class StatusSetConverter {

    fun serializeStatuses(statusSet: Set<Status?>?): String? {
        return statusSet?.joinToString(separator = ",")
    }

    fun parseStatuses(value: String?): Set<Status>? {
        return value?.split(",")
            ?.filter { it.isNotEmpty() }
            ?.map { Status.valueOf(it) }
            ?.toSet()
    }
}
