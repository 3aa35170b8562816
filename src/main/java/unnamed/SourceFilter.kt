package unnamed

/**
 * One constraint of the work engine: whether a request needs it, and the flow of its state
 * (MergedValue) for the request's requirements.
 */
interface SourceFilter {
    fun matches(request: FlowRequest): Boolean

    fun track(requirements: WorkConstraints): FlowSource
}
