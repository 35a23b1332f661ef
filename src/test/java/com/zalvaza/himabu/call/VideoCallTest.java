/*
 * Robolectric test of joining the video conference of a video call post. A host user and a
 * conference for their post are made on the stub server. The signed-up viewer then opens the call
 * timeline from the main menu, taps the post and joins from the call list dialog that opens. The
 * test checks the screen, including the host's name, the follow button on the host's cover,
 * mirroring and video mute. It also checks the server's room and participant lists, before and
 * after hanging up.
 */
package com.zalvaza.himabu.call;

import static com.zalvaza.himabu.AppDriver.me;
import static com.zalvaza.himabu.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.zalvaza.himabu.ServerTest;
import com.zalvaza.himabu.AppDriver;
import com.zalvaza.himabu.R;
import com.zalvaza.himabu.ViewIds;
import com.zalvaza.himabu.call.activity.VideoCallActivity;
import com.zalvaza.himabu.call.customview.VideoCoverView;
import com.zalvaza.himabu.main.MainActivity;
import com.zalvaza.himabu.post.TimelineTest;
import com.zalvaza.himabu.post.activity.CallTimelineActivity;
import com.zalvaza.himabu.post.fragment.CallTimelineTabFragment;
import com.zalvaza.himabu.post.timeline.TimelineFragment;
import java.time.Duration;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.server.CallDesk;
import stubs.server.ChatDesk;
import stubs.server.PostFixtures;

/**
 * The video conference of a video call post (Twilio Video): joined from the call list, it connects to the conference's
 * room through the Twilio stand-in and the stub server's room service, where the post's owner is.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCallTest extends ServerTest {
    /**
     * Built once in prepareServer and shared by the class's tests.
     */
    private static CallDesk calls;

    @BeforeClass public static void prepareServer() throws Exception {
        calls = new CallDesk(server);
    }

    @Test public void joinAVideoCallPostFromTheCallListSeesTheHostAndHangUpLeaves() {
        // ChatDesk is used only to create the host user; the post itself comes from PostFixtures.
        long host = new ChatDesk(server).newUser("Camera host", false);
        // videoConference gives the id of the video conference that belongs to the host's call
        // post.
        long conference = calls.videoConference(new PostFixtures(server).callPost(host, "face to face"));
        MainActivity main = AppDriver.signUp("Viewer").get();
        AppDriver.clickMenuItem(main, main.getString(R.string.post_call_timeline));
        CallTimelineActivity timeline = AppDriver.follow(main, CallTimelineActivity.class);
        // The call timeline's tabs live in the fragment placed in R.id.container; the current
        // tab's TimelineFragment is the list that holds the post.
        CallTimelineTabFragment tabs = (CallTimelineTabFragment) timeline.getSupportFragmentManager().findFragmentById(R.id.container);
        TimelineFragment open = (TimelineFragment) tabs.getTabFragment(tabs.getCurrentTab());
        // Posts load from the server after the screen opens, so the test waits until the adapter
        // holds the post before it taps its row.
        AppDriver.idleUntil(() -> open.getAdapter().getPosts().stream().anyMatch(p -> "face to face".equals(p.getText())));
        AppDriver.click(TimelineTest.row(open, "face to face"), ViewIds.textText);
        // Tapping the post's text should open the call list dialog, a child fragment of the
        // timeline tagged call_list_dialog.
        AppDriver.idleUntil(() -> open.getChildFragmentManager().findFragmentByTag("call_list_dialog") != null);
        Fragment list = open.getChildFragmentManager().findFragmentByTag("call_list_dialog");
        // The dialog fragment can exist before its view and join button do, so both are awaited
        // before the click.
        AppDriver.idleUntil(() -> list.getView() != null && list.requireView().findViewById(ViewIds.buttonJoin) != null);

        // Audio and camera are granted before joining so the join is not held up at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        AppDriver.click(list.requireView(), ViewIds.buttonJoin);
        AppDriver.idleUntil(() -> shadowOf(timeline).peekNextStartedActivity() != null);
        VideoCallActivity screen = AppDriver.follow(timeline, VideoCallActivity.class);
        View root = screen.getWindow().getDecorView();
        // Both sides of the join are awaited: the host's name on screen and the server listing the
        // viewer as a participant.
        AppDriver.idleUntil(() -> texts(root).contains("Camera host") && calls.participants(conference).contains(me()));
        assertTrue(texts(root), texts(root).contains("Camera host"));
        // The video room lists ids as longs, with the host first and the viewer after.
        assertEquals(List.of(host, me()), calls.videoRoom(conference));
        assertTrue(calls.participants(conference).contains(me()));
        // findViewWithTag compares tags with equals, so the host's cover must carry a Long tag
        // equal to the host's id.
        VideoCoverView hosts = ((View) screen.findViewById(ViewIds.videoLayoutView)).findViewWithTag(host);
        TextView follow = hosts.findViewById(ViewIds.buttonFollow).findViewById(ViewIds.textText);
        assertEquals(screen.getString(R.string.follow), follow.getText().toString()); // the host's cover offers a follow

        VideoCoverView mine = screen.findViewById(ViewIds.myVideoView);
        // The viewer's own video starts mirrored, and switching the camera turns mirroring off.
        assertTrue(mine.getVideoView().getMirror());
        AppDriver.click(root, ViewIds.buttonSwitchCamera);
        assertFalse(mine.getVideoView().getMirror());
        AppDriver.click(root, ViewIds.buttonVideoMute);
        // After the video mute click, the button is shown as activated.
        assertTrue(screen.findViewById(ViewIds.buttonVideoMute).isActivated());

        AppDriver.click(root, ViewIds.buttonHang);
        AppDriver.idleUntil(() -> !calls.participants(conference).contains(me()));
        // Once the server has dropped the viewer, the main looper is run on for two more seconds
        // so delayed work is done before the room and finishing checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of(host), calls.videoRoom(conference));
        assertFalse(calls.participants(conference).contains(me()));
        assertTrue(screen.isFinishing());
    }
}
