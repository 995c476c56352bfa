/*
 * Captures the runtime type of a nullable mutable list of nullable values for Gson.
 */
package converters

import com.google.gson.reflect.TypeToken

class ObjectListType : TypeToken<MutableList<Any?>?>()
