// Stand-in for WebRTC's SurfaceViewRenderer (io.github.webrtc-sdk:android): a SurfaceView that draws the frames of
// the tracks it sinks with OpenGL ES (EglRenderer), which a JVM can't run. This one is a plain SurfaceView that keeps
// its settings and draws nothing.
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView implements VideoSink {
    private boolean mirror;

    public SurfaceViewRenderer(Context context) { super(context); }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) { super(context, attrs); }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents events) { }

    public void setMirror(boolean mirror) { this.mirror = mirror; }

    public void release() { }

    /** A frame of a track this view sinks: not drawn. */
    @Override public void onFrame(VideoFrame frame) { }
}
