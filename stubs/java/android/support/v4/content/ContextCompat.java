// Stand-in for the support library's ContextCompat (com.android.support:support-compat, not served): MultiSlider 1.2
// (io.apptik.widget:multislider) is built against it, where a device build's Jetifier would point it at AndroidX.
// Only the member MultiSlider calls, passed on to AndroidX.
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class ContextCompat {
    private ContextCompat() {
    }

    public static Drawable getDrawable(Context context, int id) {
        return androidx.core.content.ContextCompat.getDrawable(context, id);
    }
}
