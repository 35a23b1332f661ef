// Stand-in for Crashlytics (com.crashlytics.android), not served: keeps the user id and the logged exceptions
// in memory, sends nothing.
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;
import java.util.ArrayList;
import java.util.List;

public class Crashlytics {
    private static String userIdentifier;
    private static final List<Throwable> logged = new ArrayList<>();
    private final CrashlyticsCore core;

    private Crashlytics(CrashlyticsCore core) {
        this.core = core;
    }

    public static synchronized void setUserIdentifier(String id) {
        userIdentifier = id;
    }

    /**
     * Keeps the exception with no check that Fabric.with started the kit, which Crashlytics
     * requires before this call.
     */
    public static synchronized void logException(Throwable throwable) {
        logged.add(throwable);
    }

    public static class Builder {
        private CrashlyticsCore core = new CrashlyticsCore.Builder().build();

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(core);
        }
    }
}
