package com.zalvaza.himabu;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.events.Subscriber;
import com.google.firebase.heartbeatinfo.HeartBeatInfo;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.platforminfo.UserAgentPublisher;
import java.util.UUID;
import java.util.concurrent.Executor;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for the part of Google Play services that Firebase's instance id talks to (robolectric.properties names
 * this shadow). This host has no Play services and no Firebase project, so the served FirebaseInstanceId can neither
 * start nor reach its cloud: here the instance id and its push token are made on the device, and deleting the
 * instance id drops them, as the cloud would. No push is ever delivered through them.
 */
@Implements(FirebaseInstanceId.class)
public class ShadowFirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private static String id;

    /** The served constructor starts the instance id's connection to Play services: none here. */
    @Implementation
    protected void __constructor__(FirebaseApp app, @ClassName("com.google.firebase.iid.zzao") Object metadata,
                                   Executor tasks, Executor io, Subscriber subscriber, UserAgentPublisher publisher,
                                   HeartBeatInfo heartBeat, FirebaseInstallationsApi installations) {
    }

    @Implementation
    protected static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = ReflectionHelpers.callConstructor(FirebaseInstanceId.class,
                    ClassParameter.from(FirebaseApp.class, null),
                    ClassParameter.from(ReflectionHelpers.loadClass(FirebaseInstanceId.class.getClassLoader(),
                            "com.google.firebase.iid.zzao"), null),
                    ClassParameter.from(Executor.class, null), ClassParameter.from(Executor.class, null),
                    ClassParameter.from(Subscriber.class, null),
                    ClassParameter.from(UserAgentPublisher.class, null), ClassParameter.from(HeartBeatInfo.class, null),
                    ClassParameter.from(FirebaseInstallationsApi.class, null));
        }
        return instance;
    }

    @Implementation
    protected Task<InstanceIdResult> getInstanceId() {
        synchronized (ShadowFirebaseInstanceId.class) {
            if (id == null) id = UUID.randomUUID().toString();
            String token = id + ":push";
            String instanceId = id;
            return Tasks.forResult(new InstanceIdResult() {
                @Override public String getId() { return instanceId; }
                @Override public String getToken() { return token; }
            });
        }
    }

    @Implementation
    protected void deleteInstanceId() {
        synchronized (ShadowFirebaseInstanceId.class) {
            id = null;
        }
    }
}
