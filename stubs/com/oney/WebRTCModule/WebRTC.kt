// Stand-in for react-native-webrtc (com.oney.WebRTCModule): the module parts this library calls.
package com.oney.WebRTCModule

import android.app.Activity
import android.content.Intent
import com.facebook.react.bridge.WritableMap

class a0_2 {
    companion object {
        @JvmField var a: a0_2? = null
    }
}

class l(@JvmField val b: p_2)

class w_2(@JvmField val activity: Activity?, @JvmField val width: Int, @JvmField val height: Int, @JvmField val data: Intent?)

class r_2(@JvmField val b: Int, @JvmField val i: WebRTCModule)

class WebRTCModule {
    @JvmField val sentEvents = ArrayList<Pair<String, WritableMap>>()

    fun sendEvent(name: String, params: WritableMap) { sentEvents.add(name to params) }
}
