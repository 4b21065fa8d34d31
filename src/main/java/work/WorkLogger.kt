/*
 * Result markers for failed and retried work, a logger that drops messages below its minimum Log
 * priority, and a factory that builds workers by class name.
 */
package work

import android.content.Context
import android.util.Log
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

class FailureResult

class RetryResult

class WorkLogger(@JvmField val minLevel: Int) {
    fun debug(tag: String, message: String) {
        // With the shared DEBUG minimum, debug and error messages both log.
        if (minLevel <= Log.DEBUG) Log.d(tag, message)
    }

    fun error(tag: String, message: String) {
        if (minLevel <= Log.ERROR) Log.e(tag, message)
    }

    companion object {
        private val logger = WorkLogger(Log.DEBUG)

        @JvmStatic fun get() = logger
    }
}

class WorkerProvider {
    companion object {
        /**
         * Any failure, such as an unknown class, one that is not a ListenableWorker, no (Context,
         * WorkerParameters) constructor, or a constructor that throws, is logged and gives null.
         */
        @JvmStatic fun create(context: Context, className: String, params: WorkerParameters): ListenableWorker? = try {
            Class.forName(className).asSubclass(ListenableWorker::class.java)
                .getDeclaredConstructor(Context::class.java, WorkerParameters::class.java).newInstance(context, params)
        } catch (e: Exception) {
            WorkLogger.get().error("WorkerProvider", "Could not instantiate $className")
            null
        }
    }
}
