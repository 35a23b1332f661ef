// Stand-in for Fabric (io.fabric.sdk.android), not served: keeps the kits the app starts, sends nothing.
package io.fabric.sdk.android;

import android.content.Context;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Fabric {
    private static final List<Object> kits = new ArrayList<>();

    private Fabric() {}

    public static synchronized void with(Context context, Object... started) {
        kits.addAll(Arrays.asList(started));
    }

    public static synchronized boolean isInitialized() {
        return !kits.isEmpty();
    }
}
