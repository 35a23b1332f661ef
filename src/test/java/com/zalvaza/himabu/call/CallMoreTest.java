/*
 * Tests the incoming side of a voice call: declining it, the caller hanging up while it rings, and
 * the caller's card on the incoming screen. In each test the server places a call from a new user
 * "Ringer" to the signed-up user, and a CallTest.OtherSide client joins that room as the caller.
 * ringing() then feeds the server's invite_call push straight into PushNotificationService and
 * returns the incoming-call screen the app starts. started() picks a started activity of one class
 * out of the shadow start queues of one or more contexts. Waits use AppDriver.idleUntil.
 */
package com.zalvaza.himabu.call;

import static com.zalvaza.himabu.AppDriver.me;
import static com.zalvaza.himabu.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.google.firebase.messaging.RemoteMessage;
import com.zalvaza.himabu.ServerTest;
import com.zalvaza.himabu.AppDriver;
import com.zalvaza.himabu.R;
import com.zalvaza.himabu.ViewIds;
import com.zalvaza.himabu.call.activity.WebRtcActivity;
import com.zalvaza.himabu.fcm.PushNotificationService;
import com.zalvaza.himabu.profile.activity.ProfileActivity;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.server.CallDesk;
import stubs.server.ChatDesk;

/** More of the voice call: declining an incoming call and the incoming screen's caller card. */
@RunWith(RobolectricTestRunner.class)
public class CallMoreTest extends ServerTest {
    private static ChatDesk chats;
    private static CallDesk calls;

    /**
     * Runs once for the class, so all tests share these desks over the inherited static server.
     */
    @BeforeClass public static void prepareServer() throws Exception {
        chats = new ChatDesk(server);
        calls = new CallDesk(server);
    }

    /** A friend calls the signed-up user, whose app gets the invite_call push and rings; the incoming-call screen. */
    private static WebRtcActivity ringing(long caller, long room) {
        // The first push to the user that contains invite_call is used; get() throws if the server
        // sent none.
        String push = server.pushesTo(me()).stream().filter(p -> p.contains("invite_call")).findFirst().get();
        // The whole push body goes into the message's data under the key "default".
        RemoteMessage message = new RemoteMessage.Builder("himabu@fcm.googleapis.com").addData("default", push).build();
        // The service is built by Robolectric and its onMessageReceived is called directly, so no
        // messaging service is involved.
        Robolectric.buildService(PushNotificationService.class).create().get().onMessageReceived(message);
        // The app's user appearing in the server's room shows that the push was handled and the
        // app has joined.
        AppDriver.idleUntil(() -> calls.room(room).contains(String.valueOf(me())));
        // The incoming screen is started from the application context, so only the application's
        // start queue is searched.
        WebRtcActivity screen = started(WebRtcActivity.class, RuntimeEnvironment.getApplication());
        View root = screen.getWindow().getDecorView();
        // The caller's name is matched as the literal "Ringer", which is the name every test here
        // gives the caller.
        AppDriver.idleUntil(() -> texts(root).contains(screen.getString(R.string.call_incoming)) && texts(root).contains("Ringer"));
        return screen;
    }

    /** The screen of the class that one of the given contexts started (other starts pass). */
    static <T extends Activity> T started(Class<T> cls, android.content.Context... from) {
        // This condition never holds, so the call just runs the looper for as long as idleUntil
        // allows before the start queues are read.
        AppDriver.idleUntil(() -> false);
        for (android.content.Context c : from) {
            // Shadow.extract returns a ShadowContextWrapper for an activity and for the
            // application alike, so both kinds of context can be passed.
            org.robolectric.shadows.ShadowContextWrapper shadow = (org.robolectric.shadows.ShadowContextWrapper) org.robolectric.shadow.api.Shadow.extract(c);
            // Each intent taken from the queue is consumed, so starts that do not match are
            // dropped for good.
            for (Intent i = shadow.getNextStartedActivity(); i != null; i = shadow.getNextStartedActivity()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    // The first matching intent is built and set up into a live activity. Later
                    // contexts in the list are then not read.
                    return Robolectric.buildActivity(cls, i).setup().get();
                }
            }
        }
        // Reached when no context's queue held a start of this class.
        throw new AssertionError("no " + cls.getSimpleName() + " started");
    }

    @Test public void decliningAnIncomingCallLeavesTheRoomAndTheCallerSeesItLeft() {
        AppDriver.signUp("Decliner").get();
        long caller = chats.newUser("Ringer", false);
        long room = calls.call(caller, me());
        CallTest.OtherSide other = new CallTest.OtherSide(calls.signallingUrl(), room, caller);
        // The caller's client must be the one member in the room before the push is delivered, so
        // the app joins a room where the caller already is.
        AppDriver.idleUntil(() -> calls.room(room).size() == 1);
        WebRtcActivity screen = ringing(caller, room);
        String mine = String.valueOf(me());

        AppDriver.click(screen.getWindow().getDecorView(), ViewIds.buttonDecline);
        // Both parts are required: the server has removed the app's user, and the caller's client
        // received a participantLeft whose name is that user's id.
        AppDriver.idleUntil(() -> !calls.room(room).contains(mine) && other.got("participantLeft", "name", mine));
        // Only the caller is left in the room.
        assertEquals(List.of(String.valueOf(caller)), calls.room(room));
    }

    @Test public void aCallerWhoHangsUpWhileItRingsLeavesAMissedCallNotification() {
        AppDriver.signUp("Misser").get();
        long caller = chats.newUser("Ringer", false);
        long room = calls.call(caller, me());
        CallTest.OtherSide other = new CallTest.OtherSide(calls.signallingUrl(), room, caller);
        AppDriver.idleUntil(() -> calls.room(room).size() == 1);
        WebRtcActivity screen = ringing(caller, room);

        // The caller's client leaves through a raw JSON-RPC leaveRoom while the app is still
        // ringing.
        other.socket.send("{\"jsonrpc\":\"2.0\",\"method\":\"leaveRoom\",\"params\":{},\"id\":2}");
        android.app.NotificationManager manager = screen.getSystemService(android.app.NotificationManager.class);
        String missed = screen.getString(R.string.call_missed);
        // String.valueOf turns a notification without EXTRA_TEXT into the text "null", so such a
        // notification fails the match instead of throwing.
        AppDriver.idleUntil(() -> shadowOf(manager).getAllNotifications().stream().anyMatch(n -> missed.equals(String.valueOf(n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)))));
        assertTrue(shadowOf(manager).getAllNotifications().stream().anyMatch(n -> missed.equals(String.valueOf(n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)))));
        // With the caller gone and the call missed, the server's room is empty.
        assertTrue(calls.room(room).isEmpty());
    }

    @Test public void theIncomingCallersCardOpensTheCallersProfile() {
        AppDriver.signUp("Looker").get();
        long caller = chats.newUser("Ringer", false);
        long room = calls.call(caller, me());
        new CallTest.OtherSide(calls.signallingUrl(), room, caller);
        AppDriver.idleUntil(() -> calls.room(room).size() == 1);
        WebRtcActivity screen = ringing(caller, room);

        AppDriver.click(screen.getWindow().getDecorView(), ViewIds.userImageView);
        // The profile may be started from the call screen or from the application, so the screen's
        // queue is searched first and then the application's.
        ProfileActivity profile = started(ProfileActivity.class, screen, RuntimeEnvironment.getApplication());
        View root = profile.getWindow().getDecorView();
        AppDriver.idleUntil(() -> texts(root).contains("Ringer"));
        assertTrue(texts(root), texts(root).contains("Ringer"));
    }
}
