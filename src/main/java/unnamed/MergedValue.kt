package unnamed

/**
 * A constraint state: met (stopReason 0), or not met with the JobParameters stop reason of the
 * constraint that fails.
 */
data class MergedValue(@JvmField val stopReason: Int) {
    companion object {
        @JvmField
        val MET = MergedValue(0)
    }
}
