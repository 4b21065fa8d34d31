/*
 * A runnable keyed by taskId; for 16 it sets the worker's future under the worker's lock: a
 * RetryResult when constraints are unmet, else the second future's current value.
 */
package tasks

import androidx.work.impl.workers.ConstraintTrackingWorker
import futures.SettableFuture
import work.RetryResult

class ListenerTask(@JvmField val taskId: Int, @JvmField val first: Any?, @JvmField val second: Any?) : Runnable {
    override fun run() {
        when (taskId) {
            16 -> {
                val worker = first as ConstraintTrackingWorker
                synchronized(worker.lock) {
                    worker.future.set(if (worker.constraintsUnmet) RetryResult() else (second as SettableFuture<*>).value)
                }
            }
        }
    }
}
