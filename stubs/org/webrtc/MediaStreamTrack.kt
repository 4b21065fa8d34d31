// Stand-in for WebRTC's MediaStreamTrack (org.webrtc).
package org.webrtc

/**
 * Holds its id directly, while WebRTC's class wraps a native track.
 */
class MediaStreamTrack(private val id: String) {
    fun id() = id
}
