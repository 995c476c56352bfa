package json

/** The models' name for a JSON key: Gson's @SerializedName, so that Gson reads and writes those fields. */
typealias JsonKey = com.google.gson.annotations.SerializedName
