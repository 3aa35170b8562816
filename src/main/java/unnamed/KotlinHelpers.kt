package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

object KotlinHelpers {
    // The flow without values equal to the one before them.
    @JvmStatic
    fun distinctFlow(flow: Flow<Any?>): FlowSource = object : FlowSource, Flow<Any?> by flow.distinctUntilChanged() {}
}
