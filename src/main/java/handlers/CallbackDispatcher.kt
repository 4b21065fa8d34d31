/*
 * A stream callback keyed by id: for 13 it resolves the target's display-media promise with a map
 * holding only the stream id, without the tracks; other ids do nothing.
 */
package handlers

import com.facebook.react.bridge.Arguments
import com.oney.WebRTCModule.GetUserMediaImpl
import java.util.function.BiConsumer
import org.webrtc.MediaStreamTrack

class CallbackDispatcher(@JvmField val target: Any?, @JvmField val id: Int) : BiConsumer<String, Array<MediaStreamTrack>> {
    override fun accept(streamId: String, tracks: Array<MediaStreamTrack>) {
        when (id) {
            13 -> {
                val result = Arguments.createMap()
                result.putString("streamId", streamId)
                (target as GetUserMediaImpl).displayMediaPromise.resolve(result)
            }
        }
    }
}
