// Stand-in for uCrop (com.github.yalantis:ucrop, not served). start() opens the crop screen
// (UCropActivity, the stand-in's screen) for a result under REQUEST_CROP, as uCrop does, with the
// aspect ratio asked by withAspectRatio; that screen hands back the image cropped to it, written to
// the destination.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public final class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    public static final String EXTRA_ASPECT_RATIO_X = "com.yalantis.ucrop.AspectRatioX";
    public static final String EXTRA_ASPECT_RATIO_Y = "com.yalantis.ucrop.AspectRatioY";

    private final Uri source;
    private final Uri destination;
    private float aspectX;
    private float aspectY;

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

    /** Kept on this builder (callers may drop the returned one), as uCrop does. */
    public UCrop withAspectRatio(float x, float y) {
        aspectX = x;
        aspectY = y;
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, UCropActivity.class)
                .putExtra(EXTRA_INPUT_URI, source).putExtra(EXTRA_OUTPUT_URI, destination)
                .putExtra(EXTRA_ASPECT_RATIO_X, aspectX).putExtra(EXTRA_ASPECT_RATIO_Y, aspectY), REQUEST_CROP);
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
