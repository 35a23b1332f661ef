// Stand-in for the passcode-lock library the app calls as app.lock.core.AppLock (not served). It really locks:
// once enabled, coming back to the app after the timeout opens the lock activity.
package app.lock.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import java.util.HashSet;
import java.util.Set;

public final class AppLock implements Application.ActivityLifecycleCallbacks {
    private static AppLock instance;

    private final Application application;
    private final Set<Class<?>> excluded = new HashSet<>();
    private Class<? extends Activity> lockActivity;
    private long timeoutMillis;
    private boolean enabled;
    /** The started activities seen since the lock was made (ones started before it are not counted). */
    private final Set<Activity> started = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
    private long backgroundSince = -1;

    private AppLock(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    public static synchronized AppLock getInstance(Application application) {
        // one lock per application (a test's new application gets its own)
        if (instance == null || instance.application != application) instance = new AppLock(application);
        return instance;
    }

    /** The activity that asks for the passcode; it never locks itself. */
    public void setLockActivity(Class<? extends Activity> activity) {
        lockActivity = activity;
        excluded.add(activity);
    }

    public void setTimeout(int seconds) {
        timeoutMillis = seconds * 1000L;
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    /** Takes an activity out of the ones that lock when the app comes back. */
    public void removeActivity(Class<?> activity) {
        excluded.add(activity);
    }

    /** Applies the settings made so far: the lock is on from now. */
    public void commit() {
        enable();
        setOnlyAppCall();
    }

    /** The passcode was just given: the app counts as in use from now, so no lock follows. */
    public void setOnlyAppCall() {
        backgroundSince = -1;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override public void onActivityStarted(Activity activity) {
        boolean comingBack = started.isEmpty() && backgroundSince >= 0;
        started.add(activity);
        if (comingBack && enabled && lockActivity != null && !excluded.contains(activity.getClass())
                && SystemClock.elapsedRealtime() - backgroundSince >= timeoutMillis) {
            activity.startActivity(new Intent(activity, lockActivity));
        }
    }

    @Override public void onActivityStopped(Activity activity) {
        if (started.remove(activity) && started.isEmpty()) backgroundSince = SystemClock.elapsedRealtime();
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
    @Override public void onActivityResumed(Activity activity) {}
    @Override public void onActivityPaused(Activity activity) {}
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    @Override public void onActivityDestroyed(Activity activity) {}
}
