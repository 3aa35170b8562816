/*
 * Turns network callbacks into a flow of constraint states for work that carries its own network
 * request. The flow starts unmet, becomes MET when a network that satisfies the request is
 * available, and becomes unmet again when one is lost. The callback is unregistered when the
 * collector stops.
 */
package unnamed

import android.app.job.JobParameters
import android.net.ConnectivityManager
import android.net.Network
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow

/**
 * The constraint of work that names its own network request: met while a network satisfies it.
 */
class ConnectivityHandler(private val manager: ConnectivityManager) : SourceFilter {
    override fun matches(request: FlowRequest): Boolean = request.requirements.networkRequest.request != null

    override fun track(requirements: WorkConstraints): FlowSource = KotlinHelpers.distinctFlow(
        callbackFlow {
            val unmet = MergedValue(JobParameters.STOP_REASON_CONSTRAINT_CONNECTIVITY)
            val callback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    trySend(MergedValue.MET)
                }

                override fun onLost(network: Network) {
                    trySend(unmet)
                }
            }
            // Sends unmet before registering, so a collector has a state before any network
            // callback arrives.
            send(unmet)
            manager.registerNetworkCallback(requirements.networkRequest.request!!, callback)
            awaitClose { manager.unregisterNetworkCallback(callback) }
        }
    )
}
