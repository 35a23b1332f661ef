package com.zalvaza.himabu;

import android.content.Context;
import android.view.View;

public final class GlideHelper {

    /**
     * Returns the {@code GlideRequests} for the given context.
     */
    public static GlideRequests with(Context context) {
        // The cast throws ClassCastException unless Glide's request manager factory makes GlideRequests.
        return (GlideRequests) com.bumptech.glide.Glide.with(context);
    }

    /**
     * Returns the {@code GlideRequests} for the given view.
     */
    public static GlideRequests with(View view) {
        return (GlideRequests) com.bumptech.glide.Glide.with(view);
    }
}
