// Stand-in for Fabric Answers' CustomEvent (com.crashlytics.android.answers), not served.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public class CustomEvent {
    private final String name;
    private final Map<String, String> attributes = new LinkedHashMap<>();

    public CustomEvent(String name) {
        this.name = name;
    }

    String name() {
        return name;
    }

    /**
     * Stores attributes unchecked; Answers limits their count and length.
     */
    public CustomEvent putCustomAttribute(String key, String value) {
        attributes.put(key, value);
        return this;
    }
}
