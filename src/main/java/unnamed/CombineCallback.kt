package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * The collector of a combined flow; FlowAbortException names it as the one that stopped early.
 */
fun interface CombineCallback : FlowCollector<Any?>
