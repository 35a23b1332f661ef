// Stand-in for WebRTC's Logging (io.github.webrtc-sdk:android), whose switches call the native library, which can't
// load on a JVM; messages go to android.util.Log.
package org.webrtc;

public final class Logging {
    public enum Severity { LS_VERBOSE, LS_INFO, LS_WARNING, LS_ERROR, LS_NONE }

    private static Severity level = Severity.LS_INFO;

    public static void enableLogToDebugOutput(Severity severity) { level = severity; }

    public static void d(String tag, String message) {
        if (level.ordinal() <= Severity.LS_INFO.ordinal()) android.util.Log.d(tag, message);
    }

    public static void w(String tag, String message) {
        if (level.ordinal() <= Severity.LS_WARNING.ordinal()) android.util.Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        if (level.ordinal() <= Severity.LS_ERROR.ordinal()) android.util.Log.e(tag, message);
    }

    private Logging() { }
}
