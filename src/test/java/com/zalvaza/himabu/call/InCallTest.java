/*
 * Robolectric tests that drive the app into and out of the in-call screen against the stub server
 * that ServerTest provides. Two desks are built once for the class: chats creates users, groups
 * and messages, and calls looks up conferences and the user ids in their signalling rooms. Each
 * test signs up a fresh user and builds the server state it needs. It then walks the screens with
 * AppDriver, waiting with idleUntil or framesUntil until a view or a room list changes before it
 * asserts. Opening chats and calls, finding started activities and tapping participants are
 * borrowed from CallTest, ChatTest, CallMoreTest, CallFeedbackTest and TimelineTest.
 */
package com.zalvaza.himabu.call;

import static com.zalvaza.himabu.AppDriver.me;
import static com.zalvaza.himabu.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalvaza.himabu.ServerTest;
import com.zalvaza.himabu.AppDriver;
import com.zalvaza.himabu.R;
import com.zalvaza.himabu.ViewIds;
import com.zalvaza.himabu.call.activity.WebRtcActivity;
import com.zalvaza.himabu.call.customview.FloatCallView;
import com.zalvaza.himabu.chat.ChatTest;
import com.zalvaza.himabu.chat.activity.ChatActivity;
import com.zalvaza.himabu.main.MainActivity;
import com.zalvaza.himabu.post.TimelineTest;
import com.zalvaza.himabu.post.timeline.TimelineFragment;
import com.zalvaza.himabu.profile.activity.ProfileActivity;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import stubs.server.CallDesk;
import stubs.server.ChatDesk;
import stubs.server.PostFixtures;

/**
 * The in-call screen's ways in and out: inviting people into a group call, the floating call view and the back-to-call
 * notification, joining a call post's call from the timeline, and a participant's profile. Other users'
 * apps are signalling clients (CallTest.OtherSide).
 */
@RunWith(RobolectricTestRunner.class)
public class InCallTest extends ServerTest {
    /**
     * Built in prepareServer and shared by every test of the class; each test still works with its
     * own newly signed-up user.
     */
    private static ChatDesk chats;
    private static CallDesk calls;

    /**
     * Runs once before any test; both desks wrap the same server, so a group made through chats
     * can be looked up through calls.
     */
    @BeforeClass public static void prepareServer() throws Exception {
        chats = new ChatDesk(server);
        calls = new CallDesk(server);
    }

    /**
     * The Robolectric application, used here for system services, strings, permissions and
     * activities started outside a given activity.
     */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The signed-up user's group chat with a member who wrote in it, opened from the chat tab. */
    private static ChatActivity groupChat(MainActivity main, long member) {
        // sayIn gives the new group a message from the member, so the room has something for the
        // chat list to show when CallTest.openFirstChat opens it.
        chats.sayIn(chats.newGroup(me(), "Callers", member), member, "shall we talk");
        return CallTest.openFirstChat(main);
    }

    @Test public void leavingTheCallScreenFloatsTheCallAndTheFloatOrTheNotificationGoesBackToIt() {
        MainActivity main = AppDriver.signUp("Floater").get();
        // Overlay drawing is allowed before the call starts, so that leaving the call screen may
        // add a floating call view over other windows.
        ShadowSettings.setCanDrawOverlays(true);
        ChatActivity chat = groupChat(main, chats.newUser("Member", false));
        CallTest.groupCall(chat);
        // Taken as a controller, not a bare activity, so the test can later drive the call screen
        // through pause and stop.
        ActivityController<WebRtcActivity> call = AppDriver.followController(chat, WebRtcActivity.class);
        ChatTest.framesUntil(() -> call.get().findViewById(ViewIds.layoutIncall).getVisibility() == View.VISIBLE);
        // The back-to-call notification is the one posted with tag "call" and id 0; it is kept so
        // its contentIntent can be fired at the end.
        Notification back = shadowOf(app().getSystemService(NotificationManager.class)).getNotification("call", 0);
        assertEquals(app().getString(R.string.call_back_to_call), String.valueOf(back.extras.getCharSequence(Notification.EXTRA_TEXT)));

        // Pausing and then stopping the activity acts as the user leaving the call screen, which
        // is what should float the call.
        call.pause().stop();
        ShadowWindowManagerImpl windows = Shadow.extract(app().getSystemService(Context.WINDOW_SERVICE));
        // orElseThrow fails the test at once if no FloatCallView was added to the window manager.
        View floating = windows.getViews().stream().filter(v -> v instanceof FloatCallView).findFirst().orElseThrow();
        AppDriver.tap(floating);
        WebRtcActivity again = CallMoreTest.started(WebRtcActivity.class, call.get(), app());
        ChatTest.framesUntil(() -> again.findViewById(ViewIds.layoutIncall).getVisibility() == View.VISIBLE);
        // After the tap has brought the call screen back, the floating view must have been removed
        // from the window manager.
        assertTrue(windows.getViews().stream().noneMatch(v -> v instanceof FloatCallView));

        // PendingIntent.send throws a checked CanceledException if the intent was cancelled;
        // wrapping it in an AssertionError makes that a plain test failure.
        try {
            back.contentIntent.send(); // the back-to-call notification, tapped
        } catch (android.app.PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        WebRtcActivity fromNotification = CallMoreTest.started(WebRtcActivity.class, app());
        ChatTest.framesUntil(() -> fromNotification.findViewById(ViewIds.layoutIncall).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, fromNotification.findViewById(ViewIds.layoutIncall).getVisibility());
    }

    @Test public void aVoiceCallPostInTheTimelineIsJoinedFromItsCallBar() {
        PostFixtures posts = new PostFixtures(server);
        long host = posts.user("Poster");
        // The call post is made by host, and conferenceOf turns that post into the id of its
        // conference.
        long conference = calls.conferenceOf(posts.callPost(host, "talk with me"));
        new CallTest.OtherSide(calls.signallingUrl(), conference, host); // the host's app is in its call
        // The wait is for exactly one user, the host, so the listener's join below must make the
        // room's size two.
        AppDriver.idleUntil(() -> calls.room(conference).size() == 1);
        MainActivity main = AppDriver.signUp("Listener").get();
        TimelineFragment timeline = TimelineTest.timelineWith(main, "talk with me");

        // Audio and camera are both granted before the tap so the join is not held up at a
        // permission request.
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        AppDriver.click(TimelineTest.row(timeline, "talk with me"), R.id.layoutIncall);
        String mine = String.valueOf(me());
        AppDriver.idleUntil(() -> calls.room(conference).size() == 2);
        // Room members are compared as strings of user ids, with the host first and the signed-up
        // user second.
        assertEquals(List.of(String.valueOf(host), mine), calls.room(conference));
    }

    @Test public void theHostOpensAMembersProfileFromTheCallScreensParticipants() {
        MainActivity main = AppDriver.signUp("Host").get();
        long member = chats.newUser("Visitor", false);
        ChatActivity chat = groupChat(main, member);
        CallTest.groupCall(chat);
        WebRtcActivity screen = AppDriver.follow(chat, WebRtcActivity.class);
        // The conference is the last call of the signed-up user's first group room, which is the
        // one groupCall has just started.
        long conference = calls.lastCall(chats.groupRooms(me()).get(0));
        // The host must be in the room before the member's client connects, so the member joins an
        // existing call.
        ChatTest.framesUntil(() -> calls.roomUsers(conference).contains(String.valueOf(me())));
        CallTest.OtherSide other = new CallTest.OtherSide(calls.signallingUrl(), conference, member);
        ChatTest.framesUntil(() -> calls.room(conference).contains(String.valueOf(member)));
        // The member's client sends a JSON-RPC publishVideo request with a minimal audio-only SDP
        // offer, so the host's screen has a participant to show under the member's name.
        other.socket.send("{\"jsonrpc\":\"2.0\",\"method\":\"publishVideo\",\"params\":{\"sdpOffer\":\"v=0\\r\\nm=audio 9 RTP 0\\r\\n\",\"doLoopback\":false},\"id\":3}");
        ChatTest.framesUntil(() -> texts(screen.getWindow().getDecorView()).contains("Visitor"));

        CallFeedbackTest.tapParticipant(screen, "Visitor");
        // Tapping the participant opens a list of actions, and picking the profile entry should
        // start ProfileActivity from the call screen.
        CallFeedbackTest.pick(screen.getString(R.string.call_action_profile));
        ProfileActivity profile = CallMoreTest.started(ProfileActivity.class, screen, app());
        View root = profile.getWindow().getDecorView();
        ChatTest.framesUntil(() -> texts(root).contains("Visitor"));
        // The shown texts are the assertion's message, so a failure shows what the profile screen
        // displayed.
        assertTrue(texts(root), texts(root).contains("Visitor"));
    }

    @Test public void aMemberJoinsAGroupCallFromItsCallMessageInTheGroupChat() {
        MainActivity main = AppDriver.signUp("Joiner").get();
        long member = chats.newUser("Starter", false);
        // The group is owned by the member, with the signed-up user as its other member, and the
        // call is started by the member.
        long conference = calls.groupCall(chats.newGroup(member, "Talkers", me()), member);
        new CallTest.OtherSide(calls.signallingUrl(), conference, member); // the member's app is in its call
        AppDriver.idleUntil(() -> calls.room(conference).size() == 1);
        // the active call's icon shakes for ever, so frames run only as the test moves the clock on (and the chat polls)
        ShadowChoreographer.setPaused(true);
        ((BottomNavigationView) main.findViewById(ViewIds.bottomNavigationView)).setSelectedItemId(2);
        RecyclerView list = AppDriver.fragment(main, "main_tab_2").requireView().findViewById(ViewIds.recycleView);
        ChatTest.framesUntil(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        // The room row's click starts ChatActivity; the wait ends once Robolectric has recorded
        // that start.
        ChatTest.framesUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        RecyclerView messages = AppDriver.follow(main, ChatActivity.class).findViewById(ViewIds.recycleView);
        String join = app().getString(R.string.chat_media_tap_join);
        // The call message in the group chat shows the tap-to-join text, which is what the test
        // then taps.
        ChatTest.framesUntil(() -> texts(messages).contains(join));

        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AppDriver.clickText(messages, join);
        String mine = String.valueOf(me());
        ChatTest.framesUntil(() -> calls.room(conference).contains(mine));
        ShadowChoreographer.setPaused(false);
        // As in the timeline test, the member who started the call comes first in the room and the
        // joiner second.
        assertEquals(List.of(String.valueOf(member), mine), calls.room(conference));
    }
}
