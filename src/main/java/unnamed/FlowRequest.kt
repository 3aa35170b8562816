package unnamed

/**
 * What a constraint flow is asked for: the requirements of one work item.
 */
class FlowRequest(@JvmField val requirements: WorkConstraints)
