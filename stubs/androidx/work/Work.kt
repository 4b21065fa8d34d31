// Stand-in for androidx.work (WorkManager): the worker classes this library calls.
package androidx.work

import android.content.Context
import futures.SettableFuture
import java.util.UUID
import java.util.concurrent.Executor

abstract class ListenableWorker(@JvmField val appContext: Context, @JvmField val workerParams: WorkerParameters) {
    /**
     * Returns this program's SettableFuture, where WorkManager's startWork returns a
     * ListenableFuture.
     */
    abstract fun startWork(): SettableFuture<Any?>
}

class WorkerParameters(@JvmField val id: UUID, @JvmField val inputData: Data, @JvmField val backgroundExecutor: Executor)

class Data(private val values: Map<String, String>) {
    fun getString(key: String) = values[key]
}
