/*
 * Runs a Robolectric test against the stub server in which the signed-up user starts a group call
 * from a group chat, hangs up, rejoins through the chat's call message, and invites a followed
 * user from the call screen's invite dialog. The test drives the screens with AppDriver and reuses
 * CallTest's openFirstChat, groupCall and OtherSide helpers. The ChatDesk and CallDesk wrappers
 * are built once per class over the inherited server and are shared by the test. Because groupCall
 * pauses the Choreographer, every wait after it goes through ChatTest.framesUntil rather than
 * idling the looper.
 */
package com.zalvaza.himabu.call;

import static com.zalvaza.himabu.AppDriver.me;
import static com.zalvaza.himabu.AppDriver.texts;
import static com.zalvaza.himabu.chat.ChatTest.framesUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.zalvaza.himabu.ServerTest;
import com.zalvaza.himabu.AppDriver;
import com.zalvaza.himabu.R;
import com.zalvaza.himabu.ViewIds;
import com.zalvaza.himabu.call.activity.WebRtcActivity;
import com.zalvaza.himabu.chat.activity.ChatActivity;
import com.zalvaza.himabu.main.MainActivity;
import com.zalvaza.himabu.webrtc.CallManager;
import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.server.CallDesk;
import stubs.server.ChatDesk;
import stubs.server.ProfileFixtures;

/** Inviting more people into a group call from the call screen, which offers it to the maker of the call. */
@RunWith(RobolectricTestRunner.class)
public class CallInviteTest extends ServerTest {
    private static ChatDesk chats;
    private static CallDesk calls;

    /**
     * Runs once before the class's tests, so both desks wrap the same static server that
     * ServerTest provides.
     */
    @BeforeClass public static void prepareServer() throws Exception {
        chats = new ChatDesk(server);
        calls = new CallDesk(server);
    }

    @Test public void theMakerBackInTheGroupCallFromItsCallMessageInvitesAFriend() {
        MainActivity main = AppDriver.signUp("Inviter").get();
        long member = chats.newUser("Stayer", false), friend = chats.newUser("Latecomer", false);
        // The friend belongs to no group, and the maker only follows them, so the follow is the
        // maker's only tie to the "Latecomer" row the dialog must list later.
        new ProfileFixtures(server).follow(me(), friend, false);
        long group = chats.newGroup(me(), "Callers", member);
        chats.sayIn(group, member, "shall we talk");
        ChatActivity chat = CallTest.openFirstChat(main);
        // From here on frames advance only when framesUntil moves the clock, because groupCall
        // leaves the Choreographer paused.
        CallTest.groupCall(chat);
        WebRtcActivity first = AppDriver.follow(chat, WebRtcActivity.class);
        long conference = calls.lastCall(group);
        // The maker must be among the conference's room users before the member's client joins.
        framesUntil(() -> calls.roomUsers(conference).contains(String.valueOf(me())));
        // The constructor connects a WebSocket and sends joinRoom as the member, so the member is
        // in the room without a second app.
        new CallTest.OtherSide(calls.signallingUrl(), conference, member);
        framesUntil(() -> calls.room(conference).contains(String.valueOf(member)));
        // the maker steps out (the call screen offers no invite to a call started from the call button) and comes back
        AppDriver.click(first.getWindow().getDecorView(), ViewIds.buttonHang);
        // Both the server's user list for the conference and the app's CallManager have to be idle
        // before the rejoin, so the second join starts from no call.
        framesUntil(() -> calls.roomUsers(conference).isEmpty() && AppDriver.get(CallManager.class).isIdle());
        RecyclerView messages = chat.findViewById(ViewIds.recycleView);
        String join = chat.getString(R.string.chat_media_tap_join);
        framesUntil(() -> texts(messages).contains(join));
        // RECORD_AUDIO is granted in the shadow application before the tap that joins the voice
        // call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AppDriver.clickText(messages, join);
        List<Intent> starts = new ArrayList<>(); // the call screen, and the overlay settings the first one asked for
        java.util.function.Predicate<Intent> call = i -> i.getComponent() != null && i.getComponent().getClassName().equals(WebRtcActivity.class.getName());
        framesUntil(() -> {
            // Drains every start queued on the chat's shadow in each frame and keeps them all,
            // since the call screen need not be the first start in the queue.
            for (Intent i = shadowOf(chat).getNextStartedActivity(); i != null; i = shadowOf(chat).getNextStartedActivity()) starts.add(i);
            return starts.stream().anyMatch(call);
        });
        // Robolectric does not launch a started activity by itself, so the call screen is built
        // and set up from the first collected intent that targets WebRtcActivity.
        WebRtcActivity again = Robolectric.buildActivity(WebRtcActivity.class, starts.stream().filter(call).findFirst().get()).setup().get();
        // The invite button has to become visible on the rejoined screen before the test clicks
        // it.
        framesUntil(() -> again.findViewById(ViewIds.inviteButton).getVisibility() == View.VISIBLE);

        AppDriver.click(again.getWindow().getDecorView(), ViewIds.inviteButton);
        // The invite dialog is looked up by its fragment tag "dialog" once it has been added.
        framesUntil(() -> again.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        Fragment dialog = again.getSupportFragmentManager().findFragmentByTag("dialog");
        // The dialog's list fills in later than the dialog itself, so the test waits until its
        // view exists and shows the friend's name.
        framesUntil(() -> dialog.getView() != null && texts(dialog.requireView()).contains("Latecomer"));
        View row = row(dialog.requireView().findViewById(ViewIds.recycleView), "Latecomer");
        AppDriver.click(row, R.id.inviteButton);
        TextView button = row.findViewById(R.id.inviteButton);
        String invited = again.getString(R.string.common_invited);
        // Waits until the server has recorded an invite and the row's button text has changed to
        // the common_invited string.
        framesUntil(() -> !calls.invited(conference).isEmpty() && invited.contentEquals(button.getText()));
        assertEquals(List.of(friend), calls.invited(conference));
        assertEquals(List.of(me()), calls.callInvitesTo(friend)); // the friend's call invitation, from the maker
        // After a successful invite the row's button is disabled.
        assertFalse(button.isEnabled());
    }

    /** The invite list's row of the user with this name. */
    private static View row(RecyclerView list, String name) {
        // Only the RecyclerView's attached children are scanned, so the wanted row must already be
        // laid out. If no name matches, the AssertionError message lists every text in the list.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.contentEquals(((TextView) row.findViewById(R.id.name)).getText())) return row;
        }
        throw new AssertionError("no " + name + " in " + texts(list));
    }
}
