// Stand-in for react-native-webrtc's getUserMedia part of the module (com.oney.WebRTCModule).
package com.oney.WebRTCModule;

import android.content.Intent;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;
import org.webrtc.MediaStreamTrack;

public class GetUserMediaImpl {
    public ReactContext reactContext;
    public Intent screenCaptureData;
    public Promise displayMediaPromise;
    public final Map<String, MediaStreamTrack[]> streams = new HashMap<>();

    public MediaStreamTrack createScreenTrack(ScreenCaptureController controller) {
        // No screen capture runs in this stub: the track is just a random id, while the library
        // captures the screen.
        return controller.data == null ? null : new MediaStreamTrack(UUID.randomUUID().toString());
    }

    public void createStream(MediaStreamTrack[] tracks, BiConsumer<String, MediaStreamTrack[]> callback) {
        String streamId = UUID.randomUUID().toString();
        streams.put(streamId, tracks);
        callback.accept(streamId, tracks);
    }
}
