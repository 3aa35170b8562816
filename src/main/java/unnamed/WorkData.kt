package unnamed

/**
 * A worker's input or output data: keys to simple values.
 */
data class WorkData(@JvmField val values: Map<String, Any?>) {
    fun getString(key: String): String? = values[key] as? String
}
