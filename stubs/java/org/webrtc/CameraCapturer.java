// Stand-in for WebRTC's CameraCapturer (io.github.webrtc-sdk:android), the CameraVideoCapturer behind Camera1Capturer
// and Camera2Capturer, which open a camera session on the device. Here a capture is started and stopped on the
// camera thread (the SurfaceTextureHelper's) and reported to the observer, but no frame is captured. Switching goes
// to the enumerator's next camera and answers the switch handler on the camera thread, as the SDK's does; it fails
// while nothing is captured or with a single camera.
package org.webrtc;

import android.content.Context;
import android.os.Handler;

public class CameraCapturer implements CameraVideoCapturer {
    private final CameraEnumerator enumerator;
    private final CameraEventsHandler eventsHandler;
    private String cameraName;
    private Handler cameraThread;
    private CapturerObserver observer;
    private boolean capturing;

    CameraCapturer(String cameraName, CameraEventsHandler eventsHandler, CameraEnumerator enumerator) {
        this.cameraName = cameraName;
        this.eventsHandler = eventsHandler;
        this.enumerator = enumerator;
    }

    @Override public void initialize(SurfaceTextureHelper helper, Context context, CapturerObserver observer) {
        this.cameraThread = helper.getHandler();
        this.observer = observer;
    }

    @Override public void startCapture(int width, int height, int framerate) {
        cameraThread.post(() -> {
            capturing = true;
            if (eventsHandler != null) eventsHandler.onCameraOpening(cameraName);
            observer.onCapturerStarted(true);
        });
    }

    @Override public void stopCapture() {
        cameraThread.post(() -> {
            if (!capturing) return;
            capturing = false;
            observer.onCapturerStopped();
            if (eventsHandler != null) eventsHandler.onCameraClosed();
        });
    }

    /** The next capture has this format; nothing is captured, so nothing else changes. */
    @Override public void changeCaptureFormat(int width, int height, int framerate) { }

    @Override public void dispose() { stopCapture(); }

    @Override public boolean isScreencast() { return false; }

    @Override public void switchCamera(CameraSwitchHandler handler) {
        String[] names = enumerator.getDeviceNames();
        int next = (java.util.Arrays.asList(names).indexOf(cameraName) + 1) % names.length;
        switchCamera(handler, names[next]);
    }

    @Override public void switchCamera(CameraSwitchHandler handler, String name) {
        cameraThread.post(() -> {
            if (enumerator.getDeviceNames().length < 2) {
                if (handler != null) handler.onCameraSwitchError("No camera to switch to.");
            } else if (!capturing) {
                if (handler != null) handler.onCameraSwitchError("Camera is not running.");
            } else {
                cameraName = name;
                if (handler != null) handler.onCameraSwitchDone(enumerator.isFrontFacing(name));
            }
        });
    }
}
