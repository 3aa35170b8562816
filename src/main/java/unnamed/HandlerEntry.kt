package unnamed

import android.app.job.JobParameters
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.BatteryManager
import kotlinx.coroutines.flow.map

/**
 * A constraint over one tracker, chosen by id: 0 charging, 1 battery not low (the battery
 * broadcast), 4 storage not low (the storage broadcasts); 2, 3, 5 and 6 a network of kind
 * CONNECTED, UNMETERED, NOT_ROAMING and METERED (the connectivity broadcast).
 */
open class HandlerEntry(@JvmField val tracker: HandlerSource, @JvmField val id: Int) : SourceFilter {
    override fun matches(request: FlowRequest): Boolean = with(request.requirements) {
        when (id) {
            0 -> requiresCharging
            1 -> requiresBatteryNotLow
            4 -> requiresStorageNotLow
            2 -> networkType == NetworkKind.CONNECTED
            3 -> networkType == NetworkKind.UNMETERED
            5 -> networkType == NetworkKind.NOT_ROAMING
            else -> networkType == NetworkKind.METERED
        }
    }

    override fun track(requirements: WorkConstraints): FlowSource = KotlinHelpers.distinctFlow(
        tracker.changes().map {
            if (isMet()) MergedValue.MET else MergedValue(
                when (id) {
                    0 -> JobParameters.STOP_REASON_CONSTRAINT_CHARGING
                    1 -> JobParameters.STOP_REASON_CONSTRAINT_BATTERY_NOT_LOW
                    4 -> JobParameters.STOP_REASON_CONSTRAINT_STORAGE_NOT_LOW
                    else -> JobParameters.STOP_REASON_CONSTRAINT_CONNECTIVITY
                }
            )
        }
    )

    // Without a battery broadcast yet, the battery counts as not charging and not low.
    private fun isMet(): Boolean {
        val context = tracker.context
        if (id < 2) {
            val battery = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            return if (id == 0) (battery?.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) ?: 0) != 0
            else battery?.getBooleanExtra(BatteryManager.EXTRA_BATTERY_LOW, false) != true
        }
        if (id == 4) return context.registerReceiver(null, IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW)) == null
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = manager.activeNetworkInfo
        if (network?.isConnected != true) return false
        return when (id) {
            2 -> true
            3 -> !manager.isActiveNetworkMetered
            5 -> !network.isRoaming
            else -> manager.isActiveNetworkMetered
        }
    }
}
