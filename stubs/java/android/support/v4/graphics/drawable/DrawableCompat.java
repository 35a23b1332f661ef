// Stand-in for the support library's DrawableCompat (com.android.support:support-compat, not served): MultiSlider 1.2
// (io.apptik.widget:multislider) is built against it, where a device build's Jetifier would point it at AndroidX.
// Only the members MultiSlider calls, passed on to AndroidX.
package android.support.v4.graphics.drawable;

import android.graphics.drawable.Drawable;

public final class DrawableCompat {
    private DrawableCompat() {
    }

    public static Drawable wrap(Drawable drawable) {
        return androidx.core.graphics.drawable.DrawableCompat.wrap(drawable);
    }

    public static void setTint(Drawable drawable, int tint) {
        androidx.core.graphics.drawable.DrawableCompat.setTint(drawable, tint);
    }
}
