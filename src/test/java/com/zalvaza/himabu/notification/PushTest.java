/*
 * Exercises push handling and local reminders: the push token reaching the server after sign-up, a
 * chat push on channel_chat whose tap opens the room, inline replies from that notification with a
 * ban-word check, and the reminder alarms set when the main screen stops. Pushes are fed in by
 * hand: the stub server records what it would send, and receive wraps that payload in a
 * RemoteMessage for a freshly created PushNotificationService. Checks read the last notification
 * recorded by Robolectric's notification manager, and the tests take the last entry of shown() as
 * the newest.
 */
package com.zalvaza.himabu.notification;

import static com.zalvaza.himabu.AppDriver.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.RemoteInput;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.zalvaza.himabu.ServerTest;
import com.zalvaza.himabu.AppDriver;
import com.zalvaza.himabu.R;
import com.zalvaza.himabu.account.SessionManager;
import com.zalvaza.himabu.chat.activity.ChatActivity;
import com.zalvaza.himabu.data.DefaultRealmStore;
import com.zalvaza.himabu.fcm.PushNotificationService;
import com.zalvaza.himabu.fcm.RegistrationIntentService;
import com.zalvaza.himabu.main.MainActivity;
import com.zalvaza.himabu.model.realm.BanWord;
import io.repro.android.Repro;
import java.util.Comparator;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** Push notifications (fcm/) and the local reminders (alarm/) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends ServerTest {
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static long me() {
        return AppDriver.get(SessionManager.class).getCurrentUser().getId();
    }

    private static List<Notification> shown() {
        return shadowOf(app().getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /** Firebase hands the app a push whose data holds payload under "default", as the server sends it. */
    private static Notification receive(String payload) {
        // The builder needs a destination address; the payload the app reads goes under the data
        // key default.
        RemoteMessage message = new RemoteMessage.Builder("himabu@fcm.googleapis.com").addData("default", payload).build();
        // onMessageReceived is called directly on a created service, so no Firebase delivery takes
        // part; idling the main looper then runs any work the service posted before the newest
        // notification is read.
        Robolectric.buildService(PushNotificationService.class).create().get().onMessageReceived(message);
        shadowOf(Looper.getMainLooper()).idle();
        return shown().get(shown().size() - 1);
    }

    @Test public void signingUpSendsThePushTokenToTheServer() {
        AppDriver.signUp("Token");
        Intent start = shadowOf(app()).getNextStartedService();
        // Skips the other services started during sign-up until the registration service's intent
        // turns up; if it was never started, the loop ends with null.
        while (start != null && !start.getComponent().getClassName().equals(RegistrationIntentService.class.getName())) {
            start = shadowOf(app()).getNextStartedService();
        }
        // Runs the registration service's work synchronously on the captured intent.
        Robolectric.buildIntentService(RegistrationIntentService.class, start).create().handleIntent();
        // The server must end up holding exactly this one token for the user, with no duplicate.
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        idleUntil(() -> server.deviceTokens(me()).contains(token));
        assertEquals(List.of(token), server.deviceTokens(me()));
    }

    @Test public void aChatPushShowsOnTheChatChannelAndItsTapOpensTheRoom() throws Exception {
        AppDriver.signUp("Pushed");
        long room = server.messageFrom(me(), "Friend", "hello there");
        Notification notification = receive(server.pushesTo(me()).get(0));
        assertEquals("channel_chat", notification.getChannelId());
        // The channel must also be registered with the notification manager, not only named on the
        // notification.
        assertTrue(app().getSystemService(NotificationManager.class).getNotificationChannel("channel_chat") != null);
        assertEquals("Friend", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("hello there", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Sending the content intent stands for the user's tap; the shadow application captures
        // the activity it starts.
        notification.contentIntent.send();
        Intent tap = shadowOf(app()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), tap.getComponent().getClassName());
        Bundle extras = tap.getExtras();
        // The room id is matched against the value of every extra, so the test does not depend on
        // the name of the key that holds it.
        assertTrue(extras.keySet().stream().anyMatch(key -> Long.valueOf(room).equals(extras.get(key))));
    }

    /** The user types text in the notification's reply field and sends it. */
    private static void replyFromNotification(Notification notification, String text) throws Exception {
        // The first action is the reply action, and its first RemoteInput's result key is where
        // the typed text is stored.
        Notification.Action reply = notification.actions[0];
        Intent input = new Intent();
        Bundle results = new Bundle();
        results.putCharSequence(reply.getRemoteInputs()[0].getResultKey(), text);
        // addResultsToIntent stores the bundle in the intent the way the system does when a user
        // sends inline text.
        RemoteInput.addResultsToIntent(reply.getRemoteInputs(), input, results);
        // Sends the pending intent with input merged in, then idles the main looper so the app
        // finishes handling the reply.
        reply.actionIntent.send(app(), 0, input);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test public void aReplyFromTheChatNotificationIsSentUnlessItHoldsABannedWord() throws Exception {
        AppDriver.signUp("Replier");
        DefaultRealmStore store = AppDriver.get(DefaultRealmStore.class);
        // Waits for the ban word sync before the push, because the banned reply below uses the
        // first stored word.
        idleUntil(() -> !store.findAll(BanWord.class).isEmpty());
        long room = server.messageFrom(me(), "Pal", "are you there?");
        Notification notification = receive(server.pushesTo(me()).get(0));

        String banned = store.findAll(BanWord.class).get(0).getWord();
        replyFromNotification(notification, "you " + banned);
        // A reply with a banned word is not sent: the newest notification carries the app's
        // warning string as the first remote input history entry, and the room on the server still
        // holds only the incoming message.
        Notification warned = shown().get(shown().size() - 1);
        CharSequence[] history = warned.extras.getCharSequenceArray(Notification.EXTRA_REMOTE_INPUT_HISTORY);
        assertEquals(app().getString(R.string.notification_direct_reply_ban_word), history[0].toString());
        assertEquals(List.of("are you there?"), server.messageTexts(room));

        // Replying with clean text from the updated notification posts the reply to the room and
        // removes every shown notification.
        replyFromNotification(warned, "yes I am");
        idleUntil(() -> server.messageTexts(room).size() == 2 && shown().isEmpty());
        assertEquals(List.of("are you there?", "yes I am"), server.messageTexts(room));
        assertTrue(shown().isEmpty());
    }

    @Test public void leavingTheMainScreenSchedulesRemindersThatShowAndOpeningCancelsThem() throws Exception {
        ActivityController<MainActivity> main = AppDriver.signUp("Sleepy");
        // Stopping the main screen is what schedules the reminders counted below.
        main.pause().stop();
        AlarmManager alarms = app().getSystemService(AlarmManager.class);
        // a new user with no following and no group: the wake-up, discover-users and join-a-group series
        assertEquals(3, shadowOf(alarms).getScheduledAlarms().size());
        // The earliest trigger time picks the alarm that would fire first; sending its operation
        // fires it now without moving the clock.
        ScheduledAlarm first = shadowOf(alarms).getScheduledAlarms().stream()
                .min(Comparator.comparingLong(ScheduledAlarm::getTriggerAtMs)).get();
        first.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification reminder = shown().get(shown().size() - 1);
        assertEquals("channel_others", reminder.getChannelId());
        // The reminder that fires first is the first step of the join-a-group series, whose text
        // is alarm_title_first_group_1.
        assertEquals(app().getString(R.string.alarm_title_first_group_1),
                reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // the series' next step is booked in the first one's place
        assertEquals(3, shadowOf(alarms).getScheduledAlarms().size());

        reminder.contentIntent.send();
        Intent tap = shadowOf(app()).getNextStartedActivity();
        // Opening the main screen from the reminder's intent must log the
        // local_notification_tapped event with the Repro library and cancel every scheduled
        // reminder.
        Robolectric.buildActivity(MainActivity.class, tap).setup();
        assertTrue(Repro.getTrackedEvents().stream().anyMatch(e -> e.name.equals("local_notification_tapped")));
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }
}
