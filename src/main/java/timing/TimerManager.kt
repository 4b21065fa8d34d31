/*
 * A queue of timer runnables drained by a frame callback, which runs them in order until the queue
 * empties or the callback is cancelled, checked before each one.
 */
package timing

import android.view.Choreographer
import java.util.ArrayDeque

class CallbackPoster(@JvmField val owner: Any) { @JvmField var posted = false }

class FrameCallbackHost(@JvmField val frameCallback: Choreographer.FrameCallback)

class TimerManager {
    @JvmField val timers = ArrayDeque<Runnable>()
    @JvmField val frameCallback = TimerFrameCallback()

    inner class TimerFrameCallback : Choreographer.FrameCallback {
        @Volatile @JvmField var cancelled = false

        override fun doFrame(frameTimeNanos: Long) {
            while (!cancelled && timers.isNotEmpty()) timers.poll()!!.run()
        }
    }
}
