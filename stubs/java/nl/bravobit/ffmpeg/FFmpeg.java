// Stand-in for nl.bravobit android-ffmpeg's FFmpeg (not served; the library ships native ffmpeg executables):
// runs the `ffmpeg` program found on the PATH, if any, on a background thread, and reports each output line as
// progress, then success or failure by its exit code. Without an ffmpeg on the PATH it is not supported and each
// run fails.
package nl.bravobit.ffmpeg;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class FFmpeg {
    private static FFmpeg instance;

    private FFmpeg() {
    }

    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /** The ffmpeg program on the PATH, or null. */
    private static File findBinary() {
        String path = System.getenv("PATH");
        if (path == null) {
            return null;
        }
        for (String dir : path.split(File.pathSeparator)) {
            File file = new File(dir, "ffmpeg");
            if (file.isFile() && file.canExecute()) {
                return file;
            }
        }
        return null;
    }

    public boolean isSupported() {
        return findBinary() != null;
    }

    public Thread execute(final String[] args, final ExecuteBinaryResponseHandler handler) {
        Thread thread = new Thread(() -> run(args, handler), "ffmpeg");
        thread.start();
        return thread;
    }

    private static void run(String[] args, ExecuteBinaryResponseHandler handler) {
        handler.onStart();
        File binary = findBinary();
        if (binary == null) {
            handler.onFailure("ffmpeg not found");
            handler.onFinish();
            return;
        }
        List<String> command = new ArrayList<>();
        command.add(binary.getPath());
        command.add("-y");
        for (String arg : args) {
            command.add(arg);
        }
        StringBuilder output = new StringBuilder();
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    output.append(line).append('\n');
                    handler.onProgress(line);
                }
            }
            if (process.waitFor() == 0) {
                handler.onSuccess(output.toString());
            } else {
                handler.onFailure(output.toString());
            }
        } catch (Exception e) {
            handler.onFailure(String.valueOf(e.getMessage()));
        }
        handler.onFinish();
    }
}
