// Stand-in for WebRTC's DefaultVideoDecoderFactory (io.github.webrtc-sdk:android), whose software codecs are in the
// native library (not loadable on a JVM); no video is decoded.
package org.webrtc;

public class DefaultVideoDecoderFactory {
    public DefaultVideoDecoderFactory(EglBase.Context context) { }
}
