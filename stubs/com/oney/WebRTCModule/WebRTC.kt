// Stand-in for react-native-webrtc (com.oney.WebRTCModule): the module parts this library calls.
package com.oney.WebRTCModule

import android.app.Activity
import android.content.Intent
import com.facebook.react.bridge.WritableMap

class a0_2 {
    companion object {
        @JvmField var instance: a0_2? = null
    }
}

class ScreenCaptureListener(@JvmField val getUserMediaImpl: GetUserMediaImpl)

class ScreenCaptureController(@JvmField val activity: Activity?, @JvmField val width: Int, @JvmField val height: Int, @JvmField val data: Intent?)

class PeerConnectionObserver(@JvmField val id: Int, @JvmField val webRTCModule: WebRTCModule)

class WebRTCModule {
    @JvmField val sentEvents = ArrayList<Pair<String, WritableMap>>()

    /**
     * Only records the event in this stub; the library sends it to JavaScript.
     */
    fun sendEvent(name: String, params: WritableMap) { sentEvents.add(name to params) }
}
