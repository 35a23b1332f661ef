/*
 * Tests the "calling now" strip above the home timeline's posts. A host's call post is made
 * through PostFixtures, and an OtherSide client joins its conference as the host, so the call is
 * live. The signed-up user's timeline tab 1 is then read through strip(), which lays out the
 * timeline list by hand to find the strip's nested call list, and through timesListed(), which
 * counts the call post in the adapter. The test then taps the strip's call and expects the user to
 * be in the room and the call screen to be started.
 */
package com.zalvaza.himabu.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.View.MeasureSpec;
import androidx.recyclerview.widget.RecyclerView;
import com.zalvaza.himabu.AppDriver;
import com.zalvaza.himabu.R;
import com.zalvaza.himabu.ServerTest;
import com.zalvaza.himabu.ViewIds;
import com.zalvaza.himabu.call.activity.WebRtcActivity;
import com.zalvaza.himabu.main.MainActivity;
import com.zalvaza.himabu.model.Post;
import com.zalvaza.himabu.post.timeline.TimelineFragment;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.server.CallDesk;
import stubs.server.PostFixtures;

/** The "calling now" strip above the home timeline's posts. */
@RunWith(RobolectricTestRunner.class)
public class CallStripTest extends ServerTest {

    /** The strip's list of calls, once the timeline's list is laid out with it; null while it shows none. */
    private static RecyclerView strip(TimelineFragment f) {
        // This is the timeline's outer list, whose children are the strip and the post rows.
        RecyclerView list = f.requireView().findViewById(ViewIds.recycleView);
        // Nothing lays the list out in this test, so it is measured and laid out at a fixed 1080
        // by 4000 pixels. That makes the adapter bind the rows that would be on screen, the strip
        // among them.
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // A child only counts as the strip when it has a nested list with the common
            // recycleView id that is shown and already has a call row.
            RecyclerView calls = list.getChildAt(i).findViewById(R.id.recycleView);
            if (calls != null && calls.isShown() && calls.getChildCount() > 0) return calls;
        }
        // Returning null lets the caller's idleUntil keep waiting while the strip is hidden or
        // empty.
        return null;
    }

    private static long timesListed(TimelineFragment f) {
        List<Post> listed = f.getAdapter().getPosts();
        // Posts are matched by the exact text the test gave the call post. With one listing the
        // count is 1.
        return listed.stream().filter(p -> "talk with me".equals(p.getText())).count();
    }

    @Test public void aLiveCallShowsInTheStripAndJoiningFromItOpensTheCall() {
        PostFixtures posts = new PostFixtures(server);
        CallDesk calls = new CallDesk(server);
        long host = posts.user("Strip caller");
        // conferenceOf turns the created call post into the conference id that the signalling
        // server uses as the room.
        long conference = calls.conferenceOf(posts.callPost(host, "talk with me"));
        new CallTest.OtherSide(calls.signallingUrl(), conference, host); // the host's app is in its call
        // The host's client must be alone in the room before sign-up, so the timeline is loaded
        // while the call is already live.
        AppDriver.idleUntil(() -> calls.room(conference).size() == 1);
        MainActivity main = AppDriver.signUp("Strip joiner").get();
        // The home timeline shows the strip on its tab fragment at index 1.
        TimelineFragment same = (TimelineFragment) main.findTimelineFragment().getTabFragment(1);
        AppDriver.idleUntil(() -> strip(same) != null && timesListed(same) > 0);
        View call = strip(same).getChildAt(0);
        // The count formatted into common_member_joining is 1, the host alone in the room.
        assertTrue(AppDriver.texts(call).contains(main.getString(R.string.common_member_joining, 1)));
        // the call post is listed once among the posts, no longer appended again at the end
        assertEquals(1, timesListed(same));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // performClick returns true only when the row had a click listener to run.
        assertTrue(call.performClick());
        AppDriver.idleUntil(() -> calls.room(conference).size() == 2);
        // The server lists room members in join order, so the host comes first and the app's user
        // second.
        assertEquals(List.of(String.valueOf(host), String.valueOf(AppDriver.me())), calls.room(conference));
        List<String> opened = new java.util.ArrayList<>();
        AppDriver.idleUntil(() -> {
            // Only the application's start queue is read, one intent per frame. Every class name
            // is kept so the assertion message can show what was opened.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) opened.add(next.getComponent().getClassName());
            return opened.contains(WebRtcActivity.class.getName());
        });
        // The message lists every class that was started, in case the call screen is not among
        // them.
        assertTrue(opened.toString(), opened.contains(WebRtcActivity.class.getName()));
    }
}
