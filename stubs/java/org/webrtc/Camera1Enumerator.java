// Stand-in for WebRTC's Camera1Enumerator (io.github.webrtc-sdk:android): the device's cameras as the old camera API
// lists them (the served one opens android.hardware.Camera, which needs a device): the same back and front camera as
// Camera2Enumerator, named as Camera1 names them; its capturers (CameraCapturer) draw nothing.
package org.webrtc;

import java.util.Collections;
import java.util.List;

public class Camera1Enumerator implements CameraEnumerator {
    public Camera1Enumerator() { }

    public Camera1Enumerator(boolean captureToTexture) { }

    @Override public String[] getDeviceNames() {
        return new String[] {"Camera 0, Facing back, Orientation 90", "Camera 1, Facing front, Orientation 270"};
    }

    @Override public boolean isFrontFacing(String deviceName) { return deviceName.contains("Facing front"); }

    @Override public boolean isBackFacing(String deviceName) { return deviceName.contains("Facing back"); }

    @Override public List<CameraEnumerationAndroid.CaptureFormat> getSupportedFormats(String deviceName) {
        return Collections.emptyList();
    }

    @Override public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new CameraCapturer(deviceName, eventsHandler, this);
    }
}
