// Stand-in for androidx.work's ConstraintTrackingWorker: runs TaskRunner's job 11 on the worker's executor.
package androidx.work.impl.workers

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import app.task.TaskRunner
import futures.SettableFuture
import tracking.ConstraintsCallback

class ConstraintTrackingWorker(context: Context, @JvmField val workerParameters: WorkerParameters) : ListenableWorker(context, workerParameters), ConstraintsCallback {
    @JvmField val lock = Any()
    @JvmField @Volatile var constraintsUnmet = false
    @JvmField val future = SettableFuture<Any?>()
    @JvmField var delegate: ListenableWorker? = null

    override fun startWork(): SettableFuture<Any?> {
        workerParams.backgroundExecutor.execute(TaskRunner(this, 11))
        return future
    }

    override fun onConstraintsNotMet(workSpecIds: List<String>) {
        synchronized(lock) { constraintsUnmet = true }
    }
}
