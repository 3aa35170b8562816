package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * The collector that a table observer's flow emits to.
 */
fun interface FlowSink : FlowCollector<Any?>
