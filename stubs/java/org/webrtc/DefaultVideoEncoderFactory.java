// Stand-in for WebRTC's DefaultVideoEncoderFactory (io.github.webrtc-sdk:android), whose software codecs are in the
// native library (not loadable on a JVM); no video is encoded.
package org.webrtc;

public class DefaultVideoEncoderFactory {
    public DefaultVideoEncoderFactory(EglBase.Context context, boolean enableIntelVp8Encoder, boolean enableH264HighProfile) { }
}
