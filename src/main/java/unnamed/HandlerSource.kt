package unnamed

import android.content.Context
import kotlinx.coroutines.flow.Flow

/**
 * A system state that constraint filters watch: changes() ticks once at start and whenever the
 * state may have changed; the filters read the state itself through context.
 */
interface HandlerSource {
    val context: Context

    fun changes(): Flow<Any?>
}
