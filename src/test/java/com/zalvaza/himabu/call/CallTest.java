/*
 * Drives one-to-one and group voice calls through the app's screens against the stub server.
 * OtherSide is a raw OkHttp WebSocket client standing in for the other user. It sends a JSON-RPC
 * joinRoom, then nested sendMessage envelopes carrying an SDP or an ICE candidate, and it records
 * everything the server relays for envelope() and got() to search. Static helpers open the first
 * chat, tap its call button and pick the started screen. answered() runs the friend's side of a
 * one-to-one handshake, and connected() reads CallManager's private isConnected flag by
 * reflection. Group calls leave the Choreographer paused, so those paths wait with
 * ChatTest.framesUntil, while the others use AppDriver.idleUntil.
 */
package com.zalvaza.himabu.call;

import static com.zalvaza.himabu.AppDriver.me;
import static com.zalvaza.himabu.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalvaza.himabu.ServerTest;
import com.zalvaza.himabu.AppDriver;
import com.zalvaza.himabu.R;
import com.zalvaza.himabu.ViewIds;
import com.zalvaza.himabu.account.SessionManager;
import com.zalvaza.himabu.call.activity.CallFeedbackActivity;
import com.zalvaza.himabu.call.activity.WebRtcActivity;
import com.zalvaza.himabu.chat.ChatTest;
import com.zalvaza.himabu.chat.activity.ChatActivity;
import com.zalvaza.himabu.fcm.PushNotificationService;
import com.zalvaza.himabu.main.MainActivity;
import com.zalvaza.himabu.post.TimelineTest;
import com.zalvaza.himabu.post.activity.CallTimelineActivity;
import com.zalvaza.himabu.post.fragment.CallTimelineTabFragment;
import com.zalvaza.himabu.post.timeline.TimelineFragment;
import com.zalvaza.himabu.webrtc.CallManager;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import stubs.server.CallDesk;
import stubs.server.ChatDesk;
import stubs.server.PostFixtures;

/**
 * One-to-one voice calls through the app's screens, the stub server's call rooms and its signalling WebSocket. The
 * other side is a signalling client here that acts as the other user's app (joins the room, answers the offer, sends
 * its ICE candidate); WebRTC's media stand-in makes the SDP and candidates.
 */
@RunWith(RobolectricTestRunner.class)
public class CallTest extends ServerTest {
    private static ChatDesk chats;
    private static CallDesk calls;

    /**
     * Runs once for the class; all tests share these desks over the inherited static server.
     */
    @BeforeClass public static void prepareServer() throws Exception {
        chats = new ChatDesk(server);
        calls = new CallDesk(server);
    }

    /** The other user's app on the signalling WebSocket: what it received, and envelopes it sends. */
    static final class OtherSide extends WebSocketListener {
        /**
         * OkHttp calls onMessage on its own thread while the test thread loops over this list, so
         * a copy-on-write list keeps those loops from failing on concurrent adds.
         */
        final List<JsonObject> received = new CopyOnWriteArrayList<>();
        /**
         * The user id as a string. send() puts it in each request's userMessage.
         */
        final String id;
        final WebSocket socket;

        OtherSide(String url, long room, long id) {
            this.id = String.valueOf(id);
            // The WebSocket connects asynchronously. The joinRoom sent right after is queued by
            // OkHttp until the connection is open.
            socket = new OkHttpClient().newWebSocket(new Request.Builder().url(url).build(), this);
            // User and room are sent as JSON strings. For user 7 and room 42 the params are
            // {"user":"7","room":"42"}.
            socket.send("{\"jsonrpc\":\"2.0\",\"method\":\"joinRoom\",\"params\":{\"user\":\"" + id + "\",\"room\":\"" + room + "\"},\"id\":1}");
        }

        @Override public void onMessage(WebSocket ws, String text) {
            // Every frame is kept, replies without a method included; the readers filter by
            // method.
            received.add(JsonParser.parseString(text).getAsJsonObject());
        }

        /** The payload of the first envelope from "from" that has this key, or null. */
        JsonObject envelope(String from, String key) {
            for (JsonObject o : received) {
                // Only relayed sendMessage requests carry another user's payload.
                if (!o.has("method") || !o.get("method").getAsString().equals("sendMessage")) continue;
                JsonObject p = o.getAsJsonObject("params");
                // params.user holds the sender's id, so only envelopes from "from" are read.
                if (!p.get("user").getAsString().equals(from)) continue;
                // The payload is nested two levels deep: params.message is a JSON string whose own
                // "message" field is a string again, matching the layers send() builds.
                String inner = JsonParser.parseString(p.get("message").getAsString()).getAsJsonObject().get("message").getAsString();
                // Payload strings that do not start with "{" are skipped. The first JSON payload
                // that has the key is returned, parsed.
                if (inner.startsWith("{") && JsonParser.parseString(inner).getAsJsonObject().has(key)) return JsonParser.parseString(inner).getAsJsonObject();
            }
            // Returning null lets idleUntil keep polling until the relay arrives.
            return null;
        }

        /**
         * True once any received request with this method has params[key] equal to the value; it
         * is used to see participantLeft for a given user.
         */
        boolean got(String method, String key, String value) {
            for (JsonObject o : received) {
                if (o.has("method") && o.get("method").getAsString().equals(method)
                        && o.getAsJsonObject("params").get(key).getAsString().equals(value)) return true;
            }
            return false;
        }

        void send(String to, JsonObject payload) {
            // Builds three layers: the envelope holds the target and the payload as a string,
            // params holds the envelope as a string, and the request holds params.
            JsonObject envelope = new JsonObject(), params = new JsonObject(), request = new JsonObject();
            envelope.addProperty("to", to);
            envelope.addProperty("message", payload.toString());
            params.addProperty("message", envelope.toString());
            // userMessage tells the server which user is sending.
            params.addProperty("userMessage", id);
            request.addProperty("jsonrpc", "2.0");
            request.addProperty("method", "sendMessage");
            request.add("params", params);
            // Every send uses JSON-RPC id 2, so replies to different sends cannot be told apart by
            // id.
            request.addProperty("id", 2);
            socket.send(request.toString());
        }

        void sdp(String to, String type) {
            JsonObject o = new JsonObject();
            o.addProperty("type", type);
            // A minimal audio-only SDP with one PCMU codec. The type is whatever the caller
            // passes, "OFFER" or "ANSWER".
            o.addProperty("description", "v=0\r\no=- 1 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\nm=audio 9 UDP/TLS/RTP/SAVPF 0\r\na=rtpmap:0 PCMU/8000\r\n");
            send(to, o);
        }

        void candidate(String to) {
            JsonObject o = new JsonObject();
            o.addProperty("candidate", "candidate:9 1 udp 2122260223 127.0.0.1 50999 typ host");
            o.addProperty("sdpMid", "audio");
            o.addProperty("sdpMLineIndex", 0);
            send(to, o);
        }
    }

    /** Signs up, lets a friend write, opens the chat with the friend and taps its call button. */
    private static WebRtcActivity callFromChat(String me, long friend) {
        MainActivity main = AppDriver.signUp(me).get();
        // The friend's message makes the chat exist, so it is the first room in the chat tab.
        chats.say(friend, me(), "call me");
        return callFromFirstChat(main);
    }

    /** Opens the chat tab's first room and taps its call button; the call screen. */
    static WebRtcActivity callFromFirstChat(MainActivity main) {
        ChatActivity chat = openFirstChat(main);
        tapCall(chat);
        // follow takes the activity that the chat's tap started and returns it.
        return AppDriver.follow(chat, WebRtcActivity.class);
    }

    /** Opens the chat tab's first room, a group chat, and taps its call button (groupCall); the call screen. */
    static WebRtcActivity groupCallFromFirstChat(MainActivity main) {
        ChatActivity chat = openFirstChat(main);
        groupCall(chat);
        return AppDriver.follow(chat, WebRtcActivity.class);
    }

    /**
     * Taps a group chat's call button and waits until it opens a screen. The call message's icon then shakes for ever
     * (the call is going on), so from here frames run only as the test moves the clock on (ChatTest.framesUntil).
     */
    static void groupCall(ChatActivity chat) {
        // The pause is set before the tap, so the call message's endless animation cannot keep
        // frames running while later waits are pending.
        ShadowChoreographer.setPaused(true);
        Toolbar toolbar = chat.findViewById(ViewIds.toolbar);
        // performIdentifierAction returns true only when the menu item's action was handled.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_call, 0));
        // peek leaves the intent in the queue, so AppDriver.follow can still take it.
        ChatTest.framesUntil(() -> shadowOf(chat).peekNextStartedActivity() != null);
    }

    /** Opens the chat tab's first room. */
    static ChatActivity openFirstChat(MainActivity main) {
        ((BottomNavigationView) main.findViewById(ViewIds.bottomNavigationView)).setSelectedItemId(2);
        // The fragment for the chat tab is found by its tag "main_tab_2" after the bottom
        // navigation selects item 2.
        RecyclerView list = AppDriver.fragment(main, "main_tab_2").requireView().findViewById(ViewIds.recycleView);
        AppDriver.idleUntil(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        // The looper is idled so that the row's click queues the chat's start before follow reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        ChatActivity chat = AppDriver.follow(main, ChatActivity.class);
        // Idling again lets the new chat screen finish its pending work before it is used.
        shadowOf(Looper.getMainLooper()).idle();
        return chat;
    }

    /** Taps the chat's call button and waits until it opens a screen. */
    static void tapCall(ChatActivity chat) {
        Toolbar toolbar = chat.findViewById(ViewIds.toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_call, 0));
        // peek leaves the start queued for the caller's follow.
        AppDriver.idleUntil(() -> shadowOf(chat).peekNextStartedActivity() != null);
    }

    /** The room (conference id) of the invite_call push the server sent to user. */
    private static long invitedRoom(long user) {
        // The push body is JSON with a top-level room_id, the room the friend is invited to.
        AppDriver.idleUntil(() -> server.pushesTo(user).stream().anyMatch(p -> p.contains("invite_call")));
        String push = server.pushesTo(user).stream().filter(p -> p.contains("invite_call")).findFirst().get();
        return JsonParser.parseString(push).getAsJsonObject().get("room_id").getAsLong();
    }

    /** The screen of the class that was started from the given shadow's queue (other starts, like the overlay settings, pass). */
    static <T extends android.app.Activity> T started(java.util.function.Supplier<Intent> next, Class<T> cls) {
        // This condition never holds, so the looper runs for the whole span idleUntil allows
        // before the queue is drained.
        AppDriver.idleUntil(() -> false);
        // The supplier lets the caller choose the queue, the application's or a screen's, and each
        // intent taken from it is consumed.
        for (Intent i = next.get(); i != null; i = next.get()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                return Robolectric.buildActivity(cls, i).setup().get();
            }
        }
        throw new AssertionError("no " + cls.getSimpleName() + " started");
    }

    /** The friend's side joins the room, offers, gets the app's answer and candidate, and sends its candidate. */
    private static OtherSide answered(long room, long friend) {
        String mine = String.valueOf(me());
        // The app has to be in the room first, so the friend's join makes it two members.
        AppDriver.idleUntil(() -> calls.room(room).contains(mine));
        OtherSide other = new OtherSide(calls.signallingUrl(), room, friend);
        AppDriver.idleUntil(() -> calls.room(room).size() == 2);
        // Here the friend's side sends the OFFER even though the app dialled, and the app is
        // expected to answer.
        other.sdp(mine, "OFFER");
        // Both the app's ANSWER description and its own ICE candidate must have been relayed
        // before the friend sends its candidate.
        AppDriver.idleUntil(() -> other.envelope(mine, "candidate") != null && other.envelope(mine, "description") != null);
        assertEquals("ANSWER", other.envelope(mine, "description").get("type").getAsString());
        other.candidate(mine);
        // After the friend's candidate the app's ICE state should become connected, which nothing
        // on the voice screen shows.
        AppDriver.idleUntil(CallTest::connected);
        assertTrue(connected());
        return other;
    }

    /** Whether the call manager saw the peer's connection come up (its ICE state CONNECTED), which nothing on a voice call's screen shows. */
    private static boolean connected() {
        try {
            // Reads the private isConnected field; if the field is missing, the test fails through
            // the AssertionError below.
            java.lang.reflect.Field f = CallManager.class.getDeclaredField("isConnected");
            f.setAccessible(true);
            // The CallManager instance comes from AppDriver.get, the same instance the app uses.
            return f.getBoolean(AppDriver.get(CallManager.class));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test public void voiceCallFromChatConnectsToTheFriendAndHangUpLeavesTheRoom() {
        long friend = chats.newUser("Callee", false);
        WebRtcActivity screen = callFromChat("Caller", friend);
        // The room id comes from the invite_call push the server sent to the friend.
        long room = invitedRoom(friend);
        String mine = String.valueOf(me());
        OtherSide other = answered(room, friend);
        View root = screen.getWindow().getDecorView();
        AppDriver.idleUntil(() -> texts(root).contains("Callee") && screen.findViewById(ViewIds.layoutIncall).getVisibility() == View.VISIBLE);
        assertTrue(texts(root), texts(root).contains("Callee"));

        AppDriver.click(root, ViewIds.buttonHang);
        // The friend's client has to see participantLeft for the app's user after the hang-up.
        AppDriver.idleUntil(() -> other.got("participantLeft", "name", mine));
        // Only the friend is left in the server's room.
        assertEquals(List.of(String.valueOf(friend)), calls.room(room));
    }

    @Test public void invitePushRingsAndAcceptingConnectsTheCall() {
        AppDriver.signUp("Answerer").get();
        long caller = chats.newUser("Ringer", false);
        long room = calls.call(caller, me());
        OtherSide other = new OtherSide(calls.signallingUrl(), room, caller);
        // The caller's client must be the one member in the room before the push is delivered.
        AppDriver.idleUntil(() -> calls.room(room).size() == 1);
        String push = server.pushesTo(me()).stream().filter(p -> p.contains("invite_call")).findFirst().get();
        RemoteMessage message = new RemoteMessage.Builder("himabu@fcm.googleapis.com").addData("default", push).build();
        // The push is delivered straight to a Robolectric-built service rather than through a
        // messaging service.
        Robolectric.buildService(PushNotificationService.class).create().get().onMessageReceived(message);
        String mine = String.valueOf(me());
        AppDriver.idleUntil(() -> calls.room(room).contains(mine));
        // The incoming screen is started from the application context, so the application's queue
        // is drained.
        WebRtcActivity screen = started(shadowOf(RuntimeEnvironment.getApplication())::getNextStartedActivity, WebRtcActivity.class);
        View root = screen.getWindow().getDecorView();
        AppDriver.idleUntil(() -> texts(root).contains(screen.getString(R.string.call_incoming)) && texts(root).contains("Ringer"));
        assertEquals(View.VISIBLE, screen.findViewById(ViewIds.buttonAccept).getVisibility());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AppDriver.click(root, ViewIds.buttonAccept);
        // On an accepted incoming call the app sends the OFFER, the reverse of the call dialled
        // from the chat.
        AppDriver.idleUntil(() -> other.envelope(mine, "description") != null);
        assertEquals("OFFER", other.envelope(mine, "description").get("type").getAsString());
        other.sdp(mine, "ANSWER");
        other.candidate(mine);
        // The friend's answer and candidate should bring up the in-call layout.
        AppDriver.idleUntil(() -> screen.findViewById(ViewIds.layoutIncall).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.findViewById(ViewIds.layoutIncall).getVisibility());
    }

    @Test public void inCallMuteAndSpeakerThenHangUpAsksForFeedback() {
        long friend = chats.newUser("Talker", false);
        WebRtcActivity screen = callFromChat("Muter", friend);
        long room = invitedRoom(friend);
        answered(room, friend);
        View root = screen.getWindow().getDecorView();
        AppDriver.idleUntil(() -> screen.findViewById(ViewIds.layoutIncall).getVisibility() == View.VISIBLE);
        AudioManager audio = (AudioManager) screen.getSystemService(android.content.Context.AUDIO_SERVICE);
        AppDriver.click(root, ViewIds.buttonMic);
        // Muting has to show both on the button's activated state and in the system AudioManager.
        assertTrue(screen.findViewById(ViewIds.buttonMic).isActivated() && audio.isMicrophoneMute());
        // The speaker is checked against its value before the click, so the test does not depend
        // on the default speaker state.
        boolean speaker = audio.isSpeakerphoneOn();
        AppDriver.click(root, ViewIds.buttonSpeaker);
        assertEquals(!speaker, audio.isSpeakerphoneOn());

        AppDriver.click(root, ViewIds.buttonHang);
        // The main looper runs two seconds ahead before the screen's queue is read for the
        // feedback activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        CallFeedbackActivity feedback = started(shadowOf(screen)::getNextStartedActivity, CallFeedbackActivity.class);
        ((com.willy.ratingbar.BaseRatingBar) feedback.findViewById(ViewIds.ratingBar)).setRating(4);
        // Submits the feedback screen with the rating of 4 set above.
        AppDriver.click(feedback.getWindow().getDecorView(), ViewIds.buttonAction);
        AppDriver.idleUntil(() -> !calls.feedback(room).isEmpty());
        // The server's stored feedback for the room is raw JSON text, so the rating is checked as
        // the substring "rating":4.
        assertTrue(calls.feedback(room).toString(), calls.feedback(room).get(0).contains("\"rating\":4"));
    }

    @Test public void groupCallInAGroupChatConnectsToAMemberThroughTheMediaServer() {
        MainActivity main = AppDriver.signUp("Host").get();
        long member = chats.newUser("Member", false);
        long group = chats.newGroup(me(), "Callers", member);
        chats.sayIn(group, member, "shall we talk");
        WebRtcActivity screen = groupCallFromFirstChat(main);
        long conference = calls.lastCall(group);
        String mine = String.valueOf(me());
        // The app's user has to be in both of the server's lists for the conference, the room and
        // its users.
        ChatTest.framesUntil(() -> calls.room(conference).contains(mine) && calls.roomUsers(conference).contains(mine));
        assertEquals(List.of(mine), calls.roomUsers(conference));

        OtherSide other = new OtherSide(calls.signallingUrl(), conference, member);
        ChatTest.framesUntil(() -> calls.room(conference).size() == 2);
        // The member's client publishes a minimal audio SDP through publishVideo with loopback
        // off, after which the screen should show the member's name.
        other.socket.send("{\"jsonrpc\":\"2.0\",\"method\":\"publishVideo\",\"params\":{\"sdpOffer\":\"v=0\\r\\nm=audio 9 RTP 0\\r\\n\",\"doLoopback\":false},\"id\":3}");
        View root = screen.getWindow().getDecorView();
        ChatTest.framesUntil(() -> texts(root).contains("Member"));
        // The assertion message shows every text on the screen if either name is missing.
        assertTrue(texts(root), texts(root).contains("Member") && texts(root).contains("Host"));

        AppDriver.click(root, ViewIds.buttonHang);
        // After the hang-up the conference's user list is empty and the member's client has seen
        // participantLeft for the app's user.
        ChatTest.framesUntil(() -> calls.roomUsers(conference).isEmpty() && other.got("participantLeft", "name", mine));
        assertEquals(List.of(), calls.roomUsers(conference));
        // The member's signalling client is still in the room after the app leaves.
        assertEquals(List.of(String.valueOf(member)), calls.room(conference));
    }

    @Test public void joinACallFromTheCallListOfTheCallTimeline() {
        PostFixtures posts = new PostFixtures(server);
        long host = chats.newUser("Open caller", false);
        // conferenceOf gives the conference id behind the host's new call post.
        long conference = calls.conferenceOf(posts.callPost(host, "anyone around"));
        new OtherSide(calls.signallingUrl(), conference, host); // the host's app is in its call
        // The host's client must be alone in the room before the user signs up, so the call is
        // live when the timeline loads.
        AppDriver.idleUntil(() -> calls.room(conference).size() == 1);
        MainActivity main = AppDriver.signUp("Dropper").get();
        // The call timeline is opened through the menu item titled with post_call_timeline.
        AppDriver.clickMenuItem(main, main.getString(R.string.post_call_timeline));
        CallTimelineActivity timeline = AppDriver.follow(main, CallTimelineActivity.class);
        // The tab fragment sits in the activity's container, and the test reads its current tab.
        CallTimelineTabFragment tabs = (CallTimelineTabFragment) timeline.getSupportFragmentManager().findFragmentById(R.id.container);
        TimelineFragment open = (TimelineFragment) tabs.getTabFragment(tabs.getCurrentTab());
        AppDriver.idleUntil(() -> open.getAdapter().getPosts().stream().anyMatch(p -> "anyone around".equals(p.getText())));
        // Clicking the post's text opens the call list dialog, found below under the tag
        // "call_list_dialog".
        AppDriver.click(TimelineTest.row(open, "anyone around"), ViewIds.textText);
        AppDriver.idleUntil(() -> open.getChildFragmentManager().findFragmentByTag("call_list_dialog") != null);
        androidx.fragment.app.Fragment list = open.getChildFragmentManager().findFragmentByTag("call_list_dialog");
        AppDriver.idleUntil(() -> list.getView() != null && list.requireView().findViewById(ViewIds.buttonJoin) != null);
        assertTrue(texts(list.requireView()), texts(list.requireView()).contains("anyone around"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AppDriver.click(list.requireView(), ViewIds.buttonJoin);
        String mine = String.valueOf(me());
        AppDriver.idleUntil(() -> calls.room(conference).size() == 2);
        // The server lists members in join order: the host first, then the app's user.
        assertEquals(List.of(String.valueOf(host), mine), calls.room(conference));
    }
}
