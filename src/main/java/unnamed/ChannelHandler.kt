package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Tracks a system state through the system broadcasts that announce its changes (actions). The
 * receiver is registered before the first tick, so no change falls between the two.
 */
class ChannelHandler(override val context: Context, private vararg val actions: String) : HandlerSource {
    override fun changes(): Flow<Any?> = callbackFlow {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                trySend(intent)
            }
        }
        context.registerReceiver(receiver, IntentFilter().apply { actions.forEach(::addAction) })
        send(null)
        awaitClose { context.unregisterReceiver(receiver) }
    }
}
