// Stand-in for React Native's message queue thread (com.facebook.react.bridge.queue).
package com.facebook.react.bridge.queue

import android.os.Looper
import com.facebook.react.common.futures.SimpleSettableFuture

class MessageQueueThreadImpl(@JvmField val looper: Looper) {
    companion object {
        @JvmStatic fun quitLooper(thread: MessageQueueThreadImpl) = thread.looper.quit()

        @JvmStatic fun runLooper(future: SimpleSettableFuture<*>) {
            Looper.prepare()
            (future as SimpleSettableFuture<Looper>).set(Looper.myLooper()!!)
            Looper.loop()
        }
    }
}
