/*
 * A void future with a remaining count, a lock, a cancel flag and a failure slot; complete
 * finishes it with null.
 */
package sync

import java.util.concurrent.CompletableFuture

class CountdownTask(@JvmField var remaining: Int) : CompletableFuture<Void?>() {
    @JvmField val lock = Any()
    @JvmField var cancelled = false
    @JvmField var failure: Exception? = null

    fun complete() = complete(null)
}
