// Stand-in for nl.bravobit android-ffmpeg's FFmpeg (not served; the library ships native ffmpeg executables, which
// can't be had): each run copies the input file (the argument after the first -i) to the output path (the last
// argument) on a background thread, then reports onStart, onSuccess and onFinish to the handler on the main thread,
// as the library's task does. No trimming, compressing or watermarking happens; a run whose input can't be read
// reports onFailure. It says it is supported, as the library does on devices it ships a binary for.
package nl.bravobit.ffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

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

    public boolean isSupported() {
        return true;
    }

    public Thread execute(final String[] args, final ExecuteBinaryResponseHandler handler) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(handler::onStart);
        Thread thread = new Thread(() -> {
            String failure = copy(args);
            main.post(() -> {
                if (failure == null) {
                    handler.onSuccess("");
                } else {
                    handler.onFailure(failure);
                }
                handler.onFinish();
            });
        }, "ffmpeg");
        thread.start();
        return thread;
    }

    /** Copies the input to the output path; null when done, else what went wrong. */
    private static String copy(String[] args) {
        int input = java.util.Arrays.asList(args).indexOf("-i") + 1;
        if (input == 0 || input >= args.length - 1) {
            return "no input or output";
        }
        try {
            File out = new File(args[args.length - 1]);
            if (out.getParentFile() != null) {
                out.getParentFile().mkdirs();
            }
            Files.copy(new File(args[input]).toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return null;
        } catch (Exception e) {
            return String.valueOf(e);
        }
    }
}
