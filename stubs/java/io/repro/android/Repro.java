// Stand-in for the Repro SDK (io.repro.android.Repro), not served: user id, profile, tracked events and the
// push token are kept in memory, nothing is sent.
package io.repro.android;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Repro {
    /** One tracked event: its name and its properties (empty when none were given). */
    public static final class Event {
        public final String name;
        public final Map<String, Object> properties;

        Event(String name, Map<String, ?> properties) {
            this.name = name;
            this.properties = properties == null ? Collections.<String, Object>emptyMap()
                    : Collections.unmodifiableMap(new LinkedHashMap<String, Object>(properties));
        }
    }

    private static String apiKey;
    private static boolean pushEnabled;
    private static String pushRegistrationId;
    private static String userId;
    private static final Map<String, String> userProfile = new HashMap<>();
    private static final List<Event> events = new ArrayList<>();

    private Repro() {
    }

    public static synchronized void setup(Application application, String token) {
        apiKey = token;
    }

    public static synchronized void enablePushNotification() {
        pushEnabled = true;
    }

    public static synchronized void setPushRegistrationID(String registrationId) {
        pushRegistrationId = registrationId;
    }

    /** Nothing here sends Repro pushes, so every push is the app's to handle. */
    public static boolean applicationShouldHandlePushNotification(Context context, Map<String, String> data) {
        return true;
    }

    public static synchronized void setUserID(String id) {
        userId = id;
    }

    public static synchronized String getUserID() {
        return userId;
    }

    public static synchronized void setStringUserProfile(String key, String value) {
        userProfile.put(key, value);
    }

    public static synchronized Map<String, String> getUserProfile() {
        return Collections.unmodifiableMap(new HashMap<>(userProfile));
    }

    public static void track(String name) {
        track(name, null);
    }

    public static synchronized void track(String name, Map<String, ?> properties) {
        events.add(new Event(name, properties));
    }

    public static synchronized List<Event> getTrackedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }
}
