// Stand-in for React Native's bridge (com.facebook.react.bridge): only the members this library calls.
package com.facebook.react.bridge

import android.app.Activity
import android.os.Handler
import android.os.Looper

/**
 * A HashMap class here, while React Native's WritableMap is an interface.
 */
class WritableMap : HashMap<String, Any?>() {
    fun putInt(key: String, value: Int) { put(key, value) }
    fun putString(key: String, value: String?) { put(key, value) }
}

class Arguments {
    companion object {
        @JvmStatic fun createMap() = WritableMap()
    }
}

interface Callback { fun invoke(vararg args: Any?) }

interface Promise {
    fun resolve(value: Any?)
    fun reject(error: Throwable)
}

class ReactContext { @JvmField var currentActivity: Activity? = null }

class UiThreadUtil {
    companion object {
        @JvmStatic fun isOnUiThread() = Looper.getMainLooper().isCurrentThread
        @JvmStatic fun assertOnUiThread() = check(isOnUiThread()) { "Expected to run on UI thread!" }
        @JvmStatic fun runOnUiThread(runnable: Runnable) { Handler(Looper.getMainLooper()).post(runnable) }
    }
}
