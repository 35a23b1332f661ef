/*
 * Checks under Robolectric that PermissionHelper asks the system for a permission the activity
 * lacks and holds the given action back until a grant comes in. It also checks that the action
 * runs at once when every needed permission is already held. Both tests count the action's runs in
 * the shared counter. The request is checked against the same request code that is later passed to
 * handlePermissionResult.
 */
package com.zalvaza.himabu.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import com.zalvaza.himabu.navigation.ActivityRequest;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {
    /**
     * A real activity taken through its setup lifecycle, so its shadow records the permission
     * requests made on it.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final AtomicInteger runs = new AtomicInteger();
    private final int voice = ActivityRequest.PERMISSION_CALL_VOICE.getRequestCode();

    @Test public void missingPermissionsAreAskedUnderTheCodeAndTheActionWaitsForTheGrant() {
        // RECORD_AUDIO has not been granted, so the helper must ask for it under the voice code
        // and must not run the action yet.
        PermissionHelper.INSTANCE.requestPermission(activity, voice, () -> { runs.incrementAndGet(); return null; });
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(voice, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
        assertEquals(0, runs.get());

        // A denial and an empty result array, which Android delivers when the request is
        // interrupted, both leave the action unrun; only the later grant under the same code runs
        // it, exactly once.
        PermissionHelper.INSTANCE.handlePermissionResult(voice, new int[] {PackageManager.PERMISSION_DENIED}, activity, () -> { runs.incrementAndGet(); return null; });
        PermissionHelper.INSTANCE.handlePermissionResult(voice, new int[0], activity, () -> { runs.incrementAndGet(); return null; });
        assertEquals(0, runs.get());
        PermissionHelper.INSTANCE.handlePermissionResult(voice, new int[] {PackageManager.PERMISSION_GRANTED}, activity, () -> { runs.incrementAndGet(); return null; });
        assertEquals(1, runs.get());
    }

    @Test public void grantedPermissionsRunTheActionAtOnce() {
        // With RECORD_AUDIO and CAMERA both granted, the video-call request finds nothing missing,
        // so the action runs synchronously and no permission request is recorded.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        PermissionHelper.INSTANCE.requestPermission(activity, ActivityRequest.PERMISSION_CALL_VIDEO.getRequestCode(), () -> { runs.incrementAndGet(); return null; });
        assertEquals(1, runs.get());
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
    }
}
