/*
 * A CompletableFuture with a complete alias, an intent paired with a void result future, and a
 * typeface kept with its metadata buffer.
 */
package shared

import android.content.Intent
import android.graphics.Typeface
import java.nio.ByteBuffer
import java.util.concurrent.CompletableFuture

class TaskResult<T> : CompletableFuture<T>() {
    fun trySetResult(value: T) = complete(value)
}

class IntentRequest(@JvmField val intent: Intent) { @JvmField val result = TaskResult<Void?>() }

class Repository(@JvmField val typeface: Typeface, @JvmField val metadata: ByteBuffer)
