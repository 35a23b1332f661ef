// Stand-in for Twilio Video's VideoView (see Video), a renderer that draws with OpenGL ES: a plain view that draws
// nothing, with its mirror setting.
package com.twilio.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class VideoView extends View implements VideoRenderer {
    private boolean mirror;

    public VideoView(Context context) { super(context); }

    public VideoView(Context context, AttributeSet attrs) { super(context, attrs); }

    public boolean getMirror() { return mirror; }

    public void setMirror(boolean mirror) { this.mirror = mirror; }

    @Override public void renderFrame(I420Frame frame) {}
}
