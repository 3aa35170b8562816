package unnamed

/**
 * The sources a combine reads, one latest value each.
 */
class CombineFunction(@JvmField val elements: Array<FlowSource>)
