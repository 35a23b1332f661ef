// Stand-in for nl.bravobit android-ffmpeg's ExecuteBinaryResponseHandler (not served): the callbacks of one
// ffmpeg run; each does nothing until overridden.
package nl.bravobit.ffmpeg;

public class ExecuteBinaryResponseHandler {
    public void onStart() {
    }

    public void onProgress(String message) {
    }

    public void onFailure(String message) {
    }

    public void onSuccess(String message) {
    }

    public void onFinish() {
    }
}
