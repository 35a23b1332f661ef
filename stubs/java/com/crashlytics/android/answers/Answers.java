// Stand-in for Fabric Answers (com.crashlytics.android.answers), not served: keeps the events in memory, sends nothing.
package com.crashlytics.android.answers;

import java.util.ArrayList;
import java.util.List;

public class Answers {
    private static final Answers instance = new Answers();
    private final List<CustomEvent> events = new ArrayList<>();

    public static Answers getInstance() {
        return instance;
    }

    public synchronized void logCustom(CustomEvent event) {
        events.add(event);
    }

    /** The names of the events logged so far, oldest first. */
    public synchronized List<String> eventNames() {
        List<String> names = new ArrayList<>();
        for (CustomEvent event : events) names.add(event.name());
        return names;
    }
}
