// Stand-in for androidx.work (WorkManager): the worker classes this library calls.
package androidx.work

import android.content.Context
import futures.SettableFuture
import java.util.UUID
import java.util.concurrent.Executor

abstract class ListenableWorker(@JvmField val a_3: Context, @JvmField val b: WorkerParameters) {
    abstract fun startWork(): SettableFuture<Any?>
}

class WorkerParameters(@JvmField val a: UUID, @JvmField val b: Data, @JvmField val c: Executor)

class Data(private val values: Map<String, String>) {
    fun b(key: String) = values[key]
}
