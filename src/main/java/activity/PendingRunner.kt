/*
 * Holds one pending Runnable slot; report logs the uptime milliseconds elapsed since the
 * reporter's recorded start time.
 */
package activity

import android.os.SystemClock
import android.util.Log

class PendingRunner { @JvmField var pending: Runnable? = null }

class StartupReporter(@JvmField val startTime: Long) {
    companion object {
        @JvmStatic fun report(reporter: StartupReporter) {
            Log.i("StartupReporter", "Started in " + (SystemClock.uptimeMillis() - reporter.startTime) + " ms")
        }
    }
}
