/*
 * Posts frame callbacks to the calling thread's Choreographer through one shared instance that
 * initialize creates only if none exists; until then instance is null.
 */
package frames

import android.view.Choreographer

enum class FrameCallbackType { TIMERS_EVENTS }

class FrameChoreographer {
    fun postFrameCallback(type: FrameCallbackType, callback: Choreographer.FrameCallback) = Choreographer.getInstance().postFrameCallback(callback)

    companion object {
        @JvmField var instance: FrameChoreographer? = null

        @JvmStatic fun initialize() {
            if (instance == null) instance = FrameChoreographer()
        }
    }
}
