/*
 * Tests the end of a group call and what follows it. groupCallWith gives the signed-up host a
 * group call with one member, whose app is a CallTest.OtherSide signalling client, and stores the
 * call in the static fields conference and other for the tests and helpers. tapParticipant and
 * pick drive the participant menu for report and kick; ratedAfterASixMinuteCall moves the app's
 * clock forward, hangs up and sends a rating, and the @After method puts the clock back. The last
 * test re-runs the application's onCreate, which must leave the room the stored preferences still
 * list.
 */
package com.zalvaza.himabu.call;

import static com.zalvaza.himabu.AppDriver.me;
import static com.zalvaza.himabu.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import app.device.TimeUtil;
import com.google.gson.JsonObject;
import com.zalvaza.himabu.ServerTest;
import com.zalvaza.himabu.AppDriver;
import com.zalvaza.himabu.AppPreferences;
import com.zalvaza.himabu.R;
import com.zalvaza.himabu.ViewIds;
import com.zalvaza.himabu.call.activity.CallFeedbackActivity;
import com.zalvaza.himabu.call.activity.WebRtcActivity;
import com.zalvaza.himabu.chat.ChatTest;
import com.zalvaza.himabu.main.MainActivity;
import com.zalvaza.himabu.report.ReportActivity;
import java.time.Duration;
import java.util.List;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import stubs.server.CallDesk;
import stubs.server.ChatDesk;
import stubs.server.ProfileFixtures;
import stubs.server.ReportDesk;

/**
 * The end of a group call: the host's participant menu (report, kick), and after a call of over five minutes the
 * rating and the offer to follow the people met in it; and the next start of an app that died in a call leaving the
 * call's room. The member is a signalling client acting as their app.
 */
@RunWith(RobolectricTestRunner.class)
public class CallFeedbackTest extends ServerTest {
    /**
     * Shared by the class and created once in prepareServer; the chat desk sets up users and the
     * group, and the call desk reads rooms, calls and feedback.
     */
    private static ChatDesk chats;
    private static CallDesk calls;

    @BeforeClass public static void prepareServer() throws Exception {
        chats = new ChatDesk(server);
        calls = new CallDesk(server);
    }

    /**
     * Puts TimeUtil back on the real clock after each test, because ratedAfterASixMinuteCall
     * leaves it six minutes ahead.
     */
    @After public void timeRuns() {
        TimeUtil.INSTANCE.setTimeProvider(System::currentTimeMillis);
    }

    /** The member's app in the call that groupCallWith made. */
    private static CallTest.OtherSide other;
    /**
     * Id of the call that groupCallWith made, used by the tests for room and feedback checks.
     */
    private static long conference;

    /** The signed-up host calls a group chat from its call button (the speaker on) and the member joins and publishes. */
    private static WebRtcActivity groupCallWith(MainActivity main, long member, String name) {
        long group = chats.newGroup(me(), "Callers", member);
        // The member speaks first, so the group has a chat the host can call from.
        chats.sayIn(group, member, "shall we talk");
        WebRtcActivity screen = CallTest.groupCallFromFirstChat(main);
        conference = calls.lastCall(group);
        // Waits until the host is in the room, and only then does the member's client connect.
        ChatTest.framesUntil(() -> calls.roomUsers(conference).contains(String.valueOf(me())));
        other = new CallTest.OtherSide(calls.signallingUrl(), conference, member);
        ChatTest.framesUntil(() -> calls.room(conference).contains(String.valueOf(member)));
        // The member publishes with a minimal SDP offer, so the host's screen gets a participant
        // to show.
        other.socket.send("{\"jsonrpc\":\"2.0\",\"method\":\"publishVideo\",\"params\":{\"sdpOffer\":\"v=0\\r\\nm=audio 9 RTP 0\\r\\n\",\"doLoopback\":false},\"id\":3}");
        // The call is ready once the member's name appears on the host's screen.
        ChatTest.framesUntil(() -> texts(screen.getWindow().getDecorView()).contains(name));
        return screen;
    }

    /** Taps the participant's picture in the call screen's grid. */
    static void tapParticipant(WebRtcActivity screen, String name) {
        RecyclerView grid = screen.findViewById(ViewIds.recyclerView);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            // Matches the row by its name label, and the click goes to that row's picture.
            if (name.contentEquals(((TextView) row.findViewById(R.id.textview)).getText())) {
                AppDriver.click(row, R.id.imageview);
                return;
            }
        }
        // The error lists the grid's texts to show who was there.
        throw new AssertionError("no participant " + name + " in " + texts(grid));
    }

    /** Picks an item of the list dialog on screen. */
    static void pick(String item) {
        // The newest dialog must be an AlertDialog with a list, as the participant menu is.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                // Clicks with the adapter's own view for that position, and the idle after it runs
                // the click's work on the main looper.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no " + item + " in " + AppDriver.dialogTexts());
    }

    @Test public void theHostReportsAndKicksAMemberFromTheParticipantMenu() {
        MainActivity main = AppDriver.signUp("Host").get();
        long member = chats.newUser("Noisy", false);
        WebRtcActivity screen = groupCallWith(main, member, "Noisy");
        String mine = String.valueOf(me());

        tapParticipant(screen, "Noisy");
        // Choosing report opens ReportActivity for the member, and the test fills in its detail
        // and e-mail.
        pick(screen.getString(R.string.report));
        ReportActivity report = AppDriver.follow(screen, ReportActivity.class);
        ((EditText) report.findViewById(R.id.detail)).setText("shouts");
        ((EditText) report.findViewById(R.id.email)).setText("host@example.com");
        ChatTest.framesUntil(() -> report.getWindow().getDecorView().findViewById(R.id.action_send) != null); // drawn on a frame
        AppDriver.clickMenuItem(report, R.id.action_send);
        ReportDesk desk = new ReportDesk(server);
        ChatTest.framesUntil(() -> !desk.reportsOn("users", member).isEmpty());
        // Exactly one report on the member, from the host, carrying the typed detail and e-mail.
        assertEquals(List.of(mine + " 1 shouts host@example.com 0"), desk.reportsOn("users", member));

        tapParticipant(screen, "Noisy");
        pick(screen.getString(R.string.call_action_kick));
        // The kick reaches the member as a message relayed by the room, which kicked checks for.
        ChatTest.framesUntil(() -> kicked(mine, member));
        assertTrue(other.received.toString(), kicked(mine, member));
        other.socket.close(1000, null); // the kicked member's app closes its signalling, as NNRTC does on "kick"
        RecyclerView grid = screen.findViewById(ViewIds.recyclerView);
        // Waits until the member has left the server's room and the host's grid is down to one
        // tile.
        ChatTest.framesUntil(() -> !calls.room(conference).contains(String.valueOf(member)) && grid.getAdapter().getItemCount() == 1);
        assertEquals(List.of(mine), calls.room(conference));
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    /** Whether the member's app got the host's kick addressed to it ("kick#" and its id, relayed by the room). */
    private static boolean kicked(String host, long member) {
        // Goes through every message the member's client received, looking for a sendMessage from
        // the host whose text is kick# and the member's id.
        for (JsonObject o : other.received) {
            if (o.has("method") && o.get("method").getAsString().equals("sendMessage")
                    && o.getAsJsonObject("params").get("user").getAsString().equals(host)
                    && o.getAsJsonObject("params").get("message").getAsString().equals("kick#" + member)) return true;
        }
        return false;
    }

    /** A group call with the member that lasts six minutes, hung up and rated with these stars; the rating has reached the server. */
    private CallFeedbackActivity ratedAfterASixMinuteCall(MainActivity main, long member, String name, int stars) {
        WebRtcActivity screen = groupCallWith(main, member, name);
        // The app's clock runs six minutes ahead, so the call counts as longer than five minutes
        // when it is hung up.
        long later = Duration.ofMinutes(6).toMillis(); // six minutes pass in the call
        TimeUtil.INSTANCE.setTimeProvider(() -> System.currentTimeMillis() + later);

        AppDriver.click(screen.getWindow().getDecorView(), ViewIds.buttonHang);
        // Two seconds pass after hanging up, giving the call screen time to start the feedback
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        CallFeedbackActivity feedback = CallTest.started(shadowOf(screen)::getNextStartedActivity, CallFeedbackActivity.class);
        ((com.willy.ratingbar.BaseRatingBar) feedback.findViewById(ViewIds.ratingBar)).setRating(stars);
        // Sends the rating set on the bar, and the server's feedback list for the call then fills.
        AppDriver.click(feedback.getWindow().getDecorView(), ViewIds.buttonAction);
        ChatTest.framesUntil(() -> !calls.feedback(conference).isEmpty());
        return feedback;
    }

    @Test public void aCallOfOverFiveMinutesIsRatedAndOffersToFollowTheMemberMetInIt() {
        MainActivity main = AppDriver.signUp("Rater").get();
        long member = chats.newUser("Talkative", false);
        CallFeedbackActivity feedback = ratedAfterASixMinuteCall(main, member, "Talkative", 4);
        // The first feedback sent for the call carries the four stars set here.
        assertTrue(calls.feedback(conference).toString(), calls.feedback(conference).get(0).contains("\"rating\":4"));

        androidx.fragment.app.Fragment offer = AppDriver.fragment(feedback, "recommend_follow_dialog");
        View follow = offer.requireView().findViewById(ViewIds.buttonFollow);
        // The follow button is tapped only once the offer names the member and the button is
        // enabled.
        ChatTest.framesUntil(() -> texts(offer.requireView()).contains("Talkative") && follow.isEnabled());
        assertTrue(texts(offer.requireView()), texts(offer.requireView()).contains(feedback.getString(R.string.recommend_follow_title_call)));
        follow.performClick();
        ProfileFixtures people = new ProfileFixtures(server);
        // Following must add the host as the member's only follower and then close the feedback
        // screen.
        ChatTest.framesUntil(() -> people.followers(member).contains(me()) && feedback.isFinishing());
        assertEquals(List.of(me()), people.followers(member));
        assertTrue(feedback.isFinishing());
    }

    @Test public void aFiveStarRatingSendsItsFeedbackOnceAndTheSkipOfTheReviewPromptSendsNothingMore() {
        MainActivity main = AppDriver.signUp("Fan").get();
        CallFeedbackActivity feedback = ratedAfterASixMinuteCall(main, chats.newUser("Cheerful", false), "Cheerful", 5);
        // With five stars, the action button reads skip and the review prompt is offered.
        assertEquals(feedback.getString(R.string.call_feedback_skip), ((TextView) feedback.findViewById(ViewIds.buttonAction)).getText().toString());

        AppDriver.click(feedback.getWindow().getDecorView(), ViewIds.buttonAction); // skips the review prompt
        // Feedback is never expected to reach two entries, so this wait only lets time pass for a
        // second sending to arrive.
        AppDriver.idleUntil(() -> calls.feedback(conference).size() > 1); // a second sending would arrive meanwhile
        assertEquals(calls.feedback(conference).toString(), 1, calls.feedback(conference).size());
        assertTrue(calls.feedback(conference).get(0).contains("\"rating\":5"));
    }

    @Test public void theReviewButtonOfTheReviewPromptOpensTheAppsStoreListing() {
        MainActivity main = AppDriver.signUp("Reviewer").get();
        CallFeedbackActivity feedback = ratedAfterASixMinuteCall(main, chats.newUser("Sunny", false), "Sunny", 5);
        AppDriver.click(feedback.getWindow().getDecorView(), ViewIds.reviewButton);
        android.content.Intent store = shadowOf(feedback).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_VIEW, store.getAction());
        // Opens the store's listing for this package with an ACTION_VIEW market: link.
        assertEquals("market://details?id=" + feedback.getPackageName(), store.getDataString());
    }

    @Test public void theNextStartOfTheAppLeavesTheGroupCallItWasInWhenItDied() {
        MainActivity main = AppDriver.signUp("Dropout").get();
        long member = chats.newUser("Stayer", false);
        groupCallWith(main, member, "Stayer");
        String mine = String.valueOf(me());
        // Only the host is left in the room's users, and the stored list of joined calls holds
        // this call's id.
        assertEquals(List.of(mine), calls.roomUsers(conference));
        AppPreferences prefs = AppDriver.get(AppPreferences.class);
        assertEquals(List.of(String.valueOf(conference)), prefs.getWebRtcJoinedCalls()); // the room, kept to leave it later

        // the process dies in the call; the next one starts the application anew, on the same preferences and store
        RuntimeEnvironment.getApplication().onCreate();
        // The new start must leave the room and then clear the stored list.
        ChatTest.framesUntil(() -> calls.roomUsers(conference).isEmpty() && prefs.getWebRtcJoinedCalls().isEmpty());
        assertEquals(List.of(), calls.roomUsers(conference));
        assertEquals(List.of(), prefs.getWebRtcJoinedCalls());
    }
}
