// Stand-in for WebRTC's Camera2Enumerator (io.github.webrtc-sdk:android): the device's cameras as Camera2 lists them.
// The served one opens the cameras through android.hardware.camera2, which needs a device; this device has a back
// camera "0" and a front camera "1", and its capturers (CameraCapturer) draw nothing.
package org.webrtc;

import android.content.Context;
import java.util.Collections;
import java.util.List;

public class Camera2Enumerator implements CameraEnumerator {
    public Camera2Enumerator(Context context) { }

    /** Both cameras of this device support Camera2. */
    public static boolean isSupported(Context context) { return true; }

    @Override public String[] getDeviceNames() { return new String[] {"0", "1"}; }

    @Override public boolean isFrontFacing(String deviceName) { return "1".equals(deviceName); }

    @Override public boolean isBackFacing(String deviceName) { return "0".equals(deviceName); }

    @Override public List<CameraEnumerationAndroid.CaptureFormat> getSupportedFormats(String deviceName) {
        return Collections.emptyList();
    }

    @Override public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new CameraCapturer(deviceName, eventsHandler, this);
    }
}
