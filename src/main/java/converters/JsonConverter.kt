/*
 * Turns AccessDeny lists and single DomainSetting values into JSON text through the injected Gson,
 * and reads them back. The readers return null for null input instead of calling Gson.
 */
package converters

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.rennedex.works.drive.common.api.model.AccessDeny
import com.rennedex.works.drive.common.api.model.DomainSetting

class JsonConverter(private val gson: Gson) {
    fun serializeList(list: List<AccessDeny?>): String {
        return gson.toJson(list)
    }

    fun serializeDomainSetting(list: DomainSetting): String {
        return gson.toJson(list)
    }

    fun deserializeList(value: String?): List<AccessDeny?>? {
        // Passes AccessDenyList's type so Gson builds AccessDeny elements rather than generic
        // maps, since List's element type is erased at runtime.
        return value?.let { gson.fromJson<List<AccessDeny?>?>(it, AccessDenyList().type) }
    }

    fun deserializeDomainSetting(value: String?): DomainSetting? {
        return value?.let { gson.fromJson<DomainSetting>(it, DomainSetting::class.java) }
    }

    // Captures the generic list type for Gson deserialization.
    class AccessDenyList : TypeToken<List<AccessDeny>>()
}
