package unnamed

import android.app.Notification

/**
 * The notification that a worker shows while it runs in the foreground.
 */
class ForegroundDetails(@JvmField val notificationId: Int, @JvmField val notification: Notification)
