// Stand-in for uCrop (com.github.yalantis:ucrop, not served). There is no crop screen: start()
// writes the source image to the destination uncropped and hands the result back to the
// activity's onActivityResult under REQUEST_CROP (posted to the main thread), as uCrop's screen
// would on "done".
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

public final class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";

    private final Uri source;
    private final Uri destination;

    private UCrop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public UCrop withOptions(Options options) { return this; }

    public UCrop withAspectRatio(float x, float y) { return this; }

    public void start(Activity activity) {
        Intent result = new Intent();
        int code = Activity.RESULT_CANCELED;
        try (InputStream in = activity.getContentResolver().openInputStream(source);
             OutputStream out = activity.getContentResolver().openOutputStream(destination)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            result.putExtra(EXTRA_OUTPUT_URI, destination);
            code = Activity.RESULT_OK;
        } catch (Exception ignored) {
            // An unreadable source ends the crop as cancelled.
        }
        int resultCode = code;
        new Handler(Looper.getMainLooper()).post(() -> {
            try { // onActivityResult is protected: the system calls it when the crop screen finishes
                Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                onResult.setAccessible(true);
                onResult.invoke(activity, REQUEST_CROP, resultCode, result);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** The look of uCrop's screen; kept so callers can set it. */
    public static final class Options {
        private final Bundle options = new Bundle();

        public void setActiveControlsWidgetColor(int color) { options.putInt("activeControlsWidgetColor", color); }

        public void setRootViewBackgroundColor(int color) { options.putInt("rootViewBackgroundColor", color); }

        public void setStatusBarColor(int color) { options.putInt("statusBarColor", color); }

        public void setToolbarColor(int color) { options.putInt("toolbarColor", color); }

        public void setToolbarWidgetColor(int color) { options.putInt("toolbarWidgetColor", color); }

        public void setToolbarTitle(String title) { options.putString("toolbarTitle", title); }

        public Bundle getOptionBundle() { return options; }
    }
}
