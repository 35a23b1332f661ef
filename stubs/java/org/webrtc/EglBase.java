// Stand-in for WebRTC's EglBase (io.github.webrtc-sdk:android): the served one makes an EGL context through the
// native library, which can't load on a JVM. Here a context is only a token; nothing is drawn.
package org.webrtc;

public interface EglBase {
    interface Context {
        long getNativeEglContext();
    }

    static EglBase create() {
        return new EglBase() {
            private final Context context = () -> 0L;

            @Override public Context getEglBaseContext() { return context; }

            @Override public void release() { }
        };
    }

    Context getEglBaseContext();

    void release();
}
