// Stand-in for androidx.work's ConstraintTrackingWorker: runs TaskRunner's job 11 on the worker's executor.
package androidx.work.impl.workers

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import app.task.TaskRunner
import futures.SettableFuture
import tracking.ConstraintsCallback

class ConstraintTrackingWorker(context: Context, @JvmField val e: WorkerParameters) : ListenableWorker(context, e), ConstraintsCallback {
    @JvmField val f = Any()
    @JvmField @Volatile var v = false
    @JvmField val w = SettableFuture<Any?>()
    @JvmField var x: ListenableWorker? = null

    override fun startWork(): SettableFuture<Any?> {
        b.c.execute(TaskRunner(this, 11))
        return w
    }

    override fun onConstraintsNotMet(workSpecIds: List<String>) {
        synchronized(f) { v = true }
    }
}
