// Stand-in for ExoPlayer 2's ExoPlayerFactory (com.google.android.exoplayer2), which the served 2.14.2 no longer
// has: newSimpleInstance builds the player through SimpleExoPlayer.Builder, as the factory did.
package com.google.android.exoplayer2;

import android.content.Context;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {}

    public static SimpleExoPlayer newSimpleInstance(Context context) {
        return new SimpleExoPlayer.Builder(context).build();
    }
}
