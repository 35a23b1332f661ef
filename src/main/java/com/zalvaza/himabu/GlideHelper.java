package com.zalvaza.himabu;

import android.content.Context;
import android.view.View;

public final class GlideHelper {

    /**
     * Returns the {@code GlideRequests} for the given context.
     */
    public static GlideRequests with(Context context) {
        // The cast throws ClassCastException unless e_2 returns a GlideRequests instance.
        return (GlideRequests) c.d.a.e_2.b(context);
    }

    /**
     * Returns the {@code GlideRequests} for the given view.
     */
    public static GlideRequests with(View view) {
        return (GlideRequests) c.d.a.e_2.a(view);
    }
}
