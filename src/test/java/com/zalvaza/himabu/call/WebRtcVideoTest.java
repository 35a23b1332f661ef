/*
 * Robolectric test of the WebRTC video call screen in a debug build, enabled through the
 * himabu.debug system property. The signed-up host starts a group call from the first chat, a
 * second signalling client joins as the member and publishes, and the voice screen shows the
 * member. The developer menu's "go to" entries then open WebRtcVideoActivity. The test checks the
 * member is shown and reads the camera state from the app's CallManager. After hang up, it checks
 * that the member's client is told the host left.
 */
package com.zalvaza.himabu.call;

import static com.zalvaza.himabu.AppDriver.me;
import static com.zalvaza.himabu.AppDriver.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.zalvaza.himabu.AppDriver;
import com.zalvaza.himabu.DebugMenuTest;
import com.zalvaza.himabu.ServerTest;
import com.zalvaza.himabu.ViewIds;
import com.zalvaza.himabu.call.activity.WebRtcVideoActivity;
import com.zalvaza.himabu.chat.ChatTest;
import com.zalvaza.himabu.main.MainActivity;
import com.zalvaza.himabu.webrtc.CallManager;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.server.CallDesk;
import stubs.server.ChatDesk;

/** The WebRTC video call screen, which the developer menu's "go to" sheet opens over the group call going on. */
@RunWith(RobolectricTestRunner.class)
public class WebRtcVideoTest extends ServerTest {
    /**
     * Clears the property after each test, so later tests do not run with the debug setting made
     * at the start of this one.
     */
    @After public void releaseBuild() {
        System.clearProperty("himabu.debug");
    }

    @Test public void theVideoCallScreenOverAGroupCallShowsTheMemberSwitchesCameraAndHangsUp() {
        // Set before the app is signed up and driven, so the debug setting holds for everything
        // the test does.
        System.setProperty("himabu.debug", "true");
        ChatDesk chats = new ChatDesk(server);
        CallDesk calls = new CallDesk(server);
        MainActivity main = AppDriver.signUp("Host").get();
        long member = chats.newUser("Member", false);
        long group = chats.newGroup(me(), "Callers", member);
        chats.sayIn(group, member, "shall we talk");
        View voice = CallTest.groupCallFromFirstChat(main).getWindow().getDecorView();
        long conference = calls.lastCall(group);
        String mine = String.valueOf(me());
        // The host must be in the signalling room before the member's client connects and joins
        // it.
        ChatTest.framesUntil(() -> calls.roomUsers(conference).contains(mine));
        CallTest.OtherSide other = new CallTest.OtherSide(calls.signallingUrl(), conference, member);
        ChatTest.framesUntil(() -> calls.room(conference).contains(String.valueOf(member)));
        // A JSON-RPC publishVideo request with a minimal audio-only SDP offer gives the host's
        // call a member to show.
        other.socket.send("{\"jsonrpc\":\"2.0\",\"method\":\"publishVideo\",\"params\":{\"sdpOffer\":\"v=0\\r\\nm=audio 9 RTP 0\\r\\n\",\"doLoopback\":false},\"id\":3}");
        ChatTest.framesUntil(() -> texts(voice).contains("Member")); // the member is in the call

        RecyclerView rows = DebugMenuTest.openMenu(main);
        DebugMenuTest.clickRow(rows, "go to");
        DebugMenuTest.clickRow(rows, "WebRtc");
        WebRtcVideoActivity screen = AppDriver.follow(main, WebRtcVideoActivity.class);
        View root = screen.getWindow().getDecorView();
        ChatTest.framesUntil(() -> texts(root).contains("Member"));
        assertTrue(texts(root), texts(root).contains("Member"));

        // The app's own CallManager, read directly for camera state that is not visible on screen.
        CallManager call = AppDriver.get(CallManager.class);
        AppDriver.click(root, ViewIds.buttonVideoMute); // the camera goes on, the front one first
        assertTrue(call.isVideoEnabled() && call.isFrontCameraActive());
        AppDriver.click(root, ViewIds.buttonSwitchCamera);
        ChatTest.framesUntil(() -> !call.isFrontCameraActive());
        assertFalse(call.isFrontCameraActive());

        AppDriver.click(root, ViewIds.buttonHang);
        // The hang up is confirmed from the member's side: its client must receive a
        // participantLeft event naming the host.
        ChatTest.framesUntil(() -> other.got("participantLeft", "name", mine));
        assertFalse(calls.room(conference).contains(mine));
    }
}
