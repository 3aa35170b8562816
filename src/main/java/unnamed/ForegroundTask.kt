/*
 * Posts a running worker's notification through the NotificationManager, tagged with the work id's
 * string, so workers that share a notification id do not replace each other's notification.
 */
package unnamed

import android.app.NotificationManager
import android.content.Context
import java.util.UUID
import java.util.concurrent.Callable

/**
 * Shows a running worker's foreground notification, tagged with its work id.
 */
class ForegroundTask(
    updater: ForegroundUpdater,
    private val id: UUID,
    private val info: ForegroundDetails,
    private val context: Context,
) : Callable<Any?> {
    override fun call(): Any? {
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(id.toString(), info.notificationId, info.notification)
        return null
    }
}
