/*
 * Holds the compile-time constant tag string WorkForeground.
 */
package unnamed

object UpdaterLog {
    const val TAG = "WorkForeground"
}
