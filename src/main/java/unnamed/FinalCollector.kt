package unnamed

/**
 * Combines the latest constraint states of all sources: the first one that is not met, else met.
 */
object FinalCollector {
    suspend fun collect(completion: CombineCallback, values: Array<MergedValue?>) =
        completion.emit(values.firstOrNull { it != MergedValue.MET } ?: MergedValue.MET)
}
