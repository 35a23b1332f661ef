// Stand-in for WebRTC's SurfaceTextureHelper (io.github.webrtc-sdk:android): the camera thread and the OpenGL ES
// texture a capturer draws into. A JVM has no OpenGL ES, so there is no texture here: only the named thread, on which
// the capturer (CameraCapturer) works.
package org.webrtc;

import android.os.Handler;
import android.os.HandlerThread;

public class SurfaceTextureHelper {
    private final HandlerThread thread;
    private final Handler handler;

    private SurfaceTextureHelper(String threadName) {
        thread = new HandlerThread(threadName);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper(threadName);
    }

    public Handler getHandler() { return handler; }

    public void dispose() { thread.quitSafely(); }
}
