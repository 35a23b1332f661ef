// Stand-in for Twilio Video's CameraCapturer (see Video): a device with a front and a back camera. While it captures,
// a switch completes later on the capturer's thread (here the thread that made it), as the camera reopens, so the
// source reads the old camera until then.
package com.twilio.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class CameraCapturer {
    public enum CameraSource { FRONT_CAMERA, BACK_CAMERA }

    private final Handler handler = new Handler(Looper.myLooper());
    private CameraSource source;
    private boolean capturing;

    public CameraCapturer(Context context, CameraSource source) { this.source = source; }

    public synchronized CameraSource getCameraSource() { return source; }

    public synchronized void switchCamera() {
        CameraSource next = source == CameraSource.FRONT_CAMERA ? CameraSource.BACK_CAMERA : CameraSource.FRONT_CAMERA;
        if (!capturing) source = next;
        else handler.post(() -> { synchronized (this) { source = next; } });
    }

    synchronized void startCapture() { capturing = true; }

    synchronized void stopCapture() { capturing = false; }
}
