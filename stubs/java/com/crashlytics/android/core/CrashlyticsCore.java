// Stand-in for Crashlytics' core kit (com.crashlytics.android.core), not served.
package com.crashlytics.android.core;

public class CrashlyticsCore {
    private final boolean disabled;

    private CrashlyticsCore(boolean disabled) {
        this.disabled = disabled;
    }

    public static class Builder {
        private boolean disabled;

        public Builder disabled(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        /**
         * Nothing reads the flag here; in Crashlytics, disabled(true) turns crash reporting off.
         */
        public CrashlyticsCore build() {
            return new CrashlyticsCore(disabled);
        }
    }
}
