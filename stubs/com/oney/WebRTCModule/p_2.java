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

public class p_2 {
    public ReactContext b;
    public Intent f;
    public Promise e;
    public final Map<String, MediaStreamTrack[]> streams = new HashMap<>();

    public MediaStreamTrack b(w_2 controller) {
        return controller.data == null ? null : new MediaStreamTrack(UUID.randomUUID().toString());
    }

    public void a(MediaStreamTrack[] tracks, BiConsumer<String, MediaStreamTrack[]> callback) {
        String streamId = UUID.randomUUID().toString();
        streams.put(streamId, tracks);
        callback.accept(streamId, tracks);
    }
}
