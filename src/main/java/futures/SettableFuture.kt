/*
 * A one-shot future: the first set or cancel stores its result, a Cancellation for cancel, and
 * returns true; later calls return false. Listeners added before that run when it completes, later
 * ones run at once, each on its own executor.
 */
package futures

import java.util.concurrent.Executor

class SettableFuture<V> {
    @Volatile @JvmField var value: Any? = null
    private var done = false
    private val listeners = ArrayList<Pair<Runnable, Executor>>()

    fun set(result: V) = complete(result)

    fun cancel() = complete(Cancellation())

    private fun complete(result: Any?): Boolean {
        val waiting = synchronized(this) {
            if (done) return false
            done = true
            value = result
            ArrayList(listeners).also { listeners.clear() }
        }
        // Listeners run only after the lock is released.
        for ((listener, executor) in waiting) executor.execute(listener)
        return true
    }

    fun addListener(listener: Runnable, executor: Executor) {
        synchronized(this) {
            if (!done) {
                listeners.add(listener to executor)
                return
            }
        }
        executor.execute(listener)
    }
}

class Cancellation
