/*
 * Robolectric tests drive the post composer through the app's real screens, while a stub server
 * reached through PostFixtures seeds posts and reads back what the app sent. Each test signs up a
 * fresh user and opens CreatePostActivity, either from the timeline's floating button or from a
 * row's reply or repost button. It then types text, taps send and polls with idleUntil until the
 * server holds the post before asserting its stored fields. The fixtures object is built once per
 * class over the inherited server. Before each test, sound playback is set up the same way
 * TimelineTest sets it up.
 */
package com.zalvaza.himabu.post;

import static com.zalvaza.himabu.AppDriver.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.zalvaza.himabu.ServerTest;
import com.zalvaza.himabu.youtube.YoutubePickerActivity;
import com.zalvaza.himabu.AppDriver;
import com.zalvaza.himabu.R;
import com.zalvaza.himabu.ViewIds;
import com.zalvaza.himabu.account.SessionManager;
import com.zalvaza.himabu.main.MainActivity;
import com.zalvaza.himabu.setting.activity.AnalysisSettingActivity;
import com.zalvaza.himabu.post.create.CreatePostActivity;
import com.zalvaza.himabu.post.timeline.TimelineFragment;
import com.zalvaza.himabu.postmanagement.PostComposer;
import com.zalvaza.himabu.data.DefaultRealmStore;
import com.zalvaza.himabu.model.realm.User;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import org.robolectric.shadows.ShadowActivity;
import java.util.List;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.server.CallDesk;
import stubs.server.PostFixtures;

/** Writing posts from the timeline tab's button: the composer, what the server keeps and the timeline shows. */
@RunWith(RobolectricTestRunner.class)
public class ComposeTest extends ServerTest {
    /**
     * Created once in prepareServer and shared by every test in the class, so posts and users
     * seeded by one test stay on the server for later ones; tests look up only their own fresh
     * user's posts.
     */
    private static PostFixtures fx;

    @BeforeClass public static void prepareServer() throws Exception {
        fx = new PostFixtures(server);
    }

    @Before public void soundsPlay() {
        new TimelineTest().soundsPlay();
    }

    /** The composer, opened by the timeline tab's button of a new user's main screen. */
    public static CreatePostActivity openComposer(MainActivity main) {
        // requireView throws if the timeline fragment has no view yet, so main must already be set
        // up, as the activity returned by signUp is.
        AppDriver.click(main.findTimelineFragment().requireView(), ViewIds.fab);
        return AppDriver.follow(main, CreatePostActivity.class);
    }

    /**
     * Reads the signed-in user from SessionManager, so it only means something after
     * AppDriver.signUp in the same test.
     */
    static long me() {
        return AppDriver.get(SessionManager.class).getCurrentUser().getId();
    }

    @Test public void textPostIsSentAndShownOnTop() {
        MainActivity main = AppDriver.signUp("Writer").get();
        // Tab 1's list is reloaded after a foreign post is seeded, so the new post must later land
        // above an existing row rather than into an empty list.
        TimelineFragment same = (TimelineFragment) main.findTimelineFragment().getTabFragment(1);
        fx.post(fx.user("Early bird"), "first!");
        same.reload();
        idleUntil(() -> TimelineTest.texts(same).contains("first!"));
        CreatePostActivity compose = openComposer(main);
        ((EditText) compose.findViewById(R.id.text)).setText("my first post");
        AppDriver.tap(compose.buttonSend);
        // Copied into a local so the polling lambdas capture a fixed id instead of calling the
        // session each time.
        long me = me();
        idleUntil(() -> !fx.texts(me).isEmpty());
        assertEquals(List.of("my first post"), fx.texts(me));
        // A successful send finishes the composer.
        assertTrue(compose.isFinishing());
        // Polls until the new post sits at index 0; the assertion repeats the check with the whole
        // list as its message, so a failure shows the order the timeline actually had.
        idleUntil(() -> TimelineTest.texts(same).indexOf("my first post") == 0);
        assertEquals(TimelineTest.texts(same).toString(), 0, TimelineTest.texts(same).indexOf("my first post"));
    }

    /** Sends what the composer opened by this row button holds, with this text. */
    static void sendFromRow(MainActivity main, TimelineFragment list, String rowText, int button, String text) {
        // button is a view id inside the row, such as R.id.imageReply or R.id.imageRepost; each
        // opens the composer tied to that row's post.
        AppDriver.click(TimelineTest.row(list, rowText), button);
        CreatePostActivity compose = AppDriver.follow(main, CreatePostActivity.class);
        ((EditText) compose.findViewById(R.id.text)).setText(text);
        AppDriver.tap(compose.buttonSend);
    }

    @Test public void replyToAndRepostAPost() {
        long post = fx.post(fx.user("Asker"), "who is up?");
        MainActivity main = AppDriver.signUp("Answerer").get();
        TimelineFragment same = TimelineTest.timelineWith(main, "who is up?");
        sendFromRow(main, same, "who is up?", R.id.imageReply, "me!");
        long me = me();
        // Waits for exactly one post so the reply's id is read before the repost is sent; postIds
        // is then indexed in send order, reply at 0 and repost at 1.
        idleUntil(() -> fx.texts(me).size() == 1);
        long reply = fx.postIds(me).get(0);
        // post is boxed to a Long here, so the check passes only if the server field comes back as
        // a Long equal to the original post's id.
        assertEquals(post, fx.field(reply, "in_reply_to"));
        sendFromRow(main, same, "who is up?", R.id.imageRepost, "look at this");
        idleUntil(() -> fx.texts(me).size() == 2);
        long repost = fx.postIds(me).get(1);
        assertEquals("repost", fx.field(repost, "post_type"));
        assertEquals(post, fx.field(repost, "shared_post"));
        assertEquals("look at this", fx.texts(me).get(1));
    }

    @Test public void surveyPostIsSentAndASurveyIsVotedOn() {
        long poll = fx.survey(fx.user("Pollster"), "tea or coffee?", "tea", "coffee");
        MainActivity main = AppDriver.signUp("Voter").get();
        TimelineFragment same = TimelineTest.timelineWith(main, "tea or coffee?");
        // performClick returns true only when the choice view has a click listener, so this also
        // proves the "coffee" choice is clickable.
        assertTrue(TimelineTest.find(TimelineTest.row(same, "tea or coffee?"), "coffee").performClick());
        // vote yields null until the server has recorded this user's choice.
        idleUntil(() -> fx.vote(poll, me()) != null);
        assertEquals("coffee", fx.vote(poll, me()));

        CreatePostActivity compose = openComposer(main);
        AppDriver.click(compose.getWindow().getDecorView(), R.id.buttonSurvey);
        List<EditText> answers = new ArrayList<>();
        // collect walks the survey view depth-first in child order, so answers.get(0) and get(1)
        // are the first two EditTexts in its layout.
        collect(compose.findViewById(R.id.createSurveyView), answers);
        answers.get(0).setText("cats");
        answers.get(1).setText("dogs");
        ((EditText) compose.findViewById(R.id.text)).setText("which pet?");
        AppDriver.tap(compose.buttonSend);
        idleUntil(() -> !fx.postIds(me()).isEmpty());
        long survey = fx.postIds(me()).get(0);
        assertEquals("survey", fx.field(survey, "post_type"));
        // The choices reach the server in the order they were typed.
        assertEquals(List.of("cats", "dogs"), fx.field(survey, "choices"));
    }

    /** Makes the signed-in user VIP in the app's store (test code alone pays). */
    private static void becomeVip() {
        // Takes the first User in the app's store as the signed-in one and writes it back with the
        // VIP flag set.
        DefaultRealmStore store = AppDriver.get(DefaultRealmStore.class);
        User user = store.findFirst(User.class);
        user.setVip(true);
        store.insert(user);
    }

    /**
     * Pre-order recursion: a view is added before its children are visited, so the list follows
     * layout order. An EditText is not a ViewGroup, so the walk stops at each one.
     */
    private static void collect(View v, List<EditText> out) {
        if (v instanceof EditText) out.add((EditText) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    @Test public void photoPostIsSentWithItsImage() throws Exception {
        MainActivity main = AppDriver.signUp("Photographer").get();
        // Photos are for VIP users or users with 20 followers; the app learns the count at its next user refresh.
        fx.followers(me(), 20);
        // Sets the same count in the local store inside a transaction, so the composer sees 20
        // followers at once instead of waiting for a refresh.
        DefaultRealmStore store = AppDriver.get(DefaultRealmStore.class);
        store.beginTransaction();
        store.findFirst(User.class).setFollowersCount(20);
        store.commitTransaction();
        CreatePostActivity compose = openComposer(main);
        AppDriver.click(compose.getWindow().getDecorView(), R.id.buttonMedia);
        // The media button starts a picker for a result; the shadow records that request so the
        // test can answer it.
        ShadowActivity.IntentForResult pick = shadowOf(compose).getNextStartedActivityForResult();
        File photo = new File(compose.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a real 40 by 30 PNG into the cache directory for the app to read; for a
            // lossless format like PNG the quality argument is ignored.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the picker request as if a photo was chosen, handing back the file's Uri as the
        // result data.
        shadowOf(compose).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Send is awaited as enabled, because the picked image is taken in asynchronously.
        idleUntil(() -> compose.buttonSend.isEnabled());
        ((EditText) compose.findViewById(R.id.text)).setText("a photo");
        AppDriver.tap(compose.buttonSend);
        idleUntil(() -> !fx.postIds(me()).isEmpty());
        long post = fx.postIds(me()).get(0);
        assertEquals("image", fx.field(post, "post_type"));
        // The attachment must point under the stub server's media path, which shows the image was
        // uploaded there.
        assertTrue(String.valueOf(fx.field(post, "attachment")).startsWith(server.url() + "media/"));
    }

    /**
     * Whitespace alone keeps send disabled; the second text enables it, but sending brings up the
     * ban-word dialog. The composer stays open and nothing reaches the server.
     */
    @Test public void emptyTextCantBeSentAndABannedWordIsRefused() {
        MainActivity main = AppDriver.signUp("Writer2").get();
        CreatePostActivity compose = openComposer(main);
        EditText text = compose.findViewById(R.id.text);
        text.setText("   ");
        assertFalse(compose.buttonSend.isEnabled());
        text.setText("お前 死ね");
        assertTrue(compose.buttonSend.isEnabled());
        AppDriver.tap(compose.buttonSend);
        idleUntil(() -> AppDriver.dialogTexts().contains(compose.getString(R.string.common_text_ban_word)));
        assertTrue(AppDriver.dialogTexts().contains(compose.getString(R.string.common_text_ban_word)));
        assertFalse(compose.isFinishing());
        assertTrue(fx.texts(me()).isEmpty());
    }

    @Test public void theComposersSettingsOpenTheAnalysisConsent() {
        MainActivity main = AppDriver.signUp("Writer3").get();
        CreatePostActivity compose = openComposer(main);
        // The composer's settings menu item leads to the analysis settings screen, which shows a
        // switch once loaded.
        AppDriver.clickMenuItem(compose, R.id.action_setting);
        AnalysisSettingActivity analysis = AppDriver.follow(compose, AnalysisSettingActivity.class);
        idleUntil(() -> analysis.findViewById(R.id.switchSwitch) != null);
        assertNotNull(analysis.findViewById(R.id.switchSwitch));
    }

    @Test public void youtubePostIsSentWithTheVideosTitleAndLink() {
        // Registers this video id and title with the stub server, so the composer can look up the
        // title after the picker returns only the id.
        fx.youtubeVideo("aBcDeFgHiJk", "Rain sounds");
        MainActivity main = AppDriver.signUp("Tuber").get();
        CreatePostActivity compose = openComposer(main);
        AppDriver.click(compose.getWindow().getDecorView(), R.id.buttonYoutube);
        ShadowActivity.IntentForResult pick = shadowOf(compose).getNextStartedActivityForResult();
        // The YouTube button must start YoutubePickerActivity for a result; the test answers it
        // directly instead of running the picker.
        assertEquals(YoutubePickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        shadowOf(compose).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("video_id", "aBcDeFgHiJk"));
        TextView title = compose.findViewById(R.id.youtubeTitle);
        // The title is filled in asynchronously after the id comes back.
        idleUntil(() -> "Rain sounds".contentEquals(title.getText()));
        assertEquals("Rain sounds", title.getText().toString());
        ((EditText) compose.findViewById(R.id.text)).setText("listen");
        AppDriver.tap(compose.buttonSend);
        idleUntil(() -> !fx.postIds(me()).isEmpty());
        long post = fx.postIds(me()).get(0);
        assertEquals("youtube", fx.field(post, "post_type"));
        // The stored text is built from the typed text, the video's title and a youtu.be link
        // ending in the video id, each on its own line.
        assertEquals(List.of("listen\n|| + Rain sounds\nhttps://youtu.be/aBcDeFgHiJk"), fx.texts(me()));
    }

    @Test public void aVoiceCallPostNeedsVipThenOpensItsCallOnTheServer() {
        MainActivity main = AppDriver.signUp("Caller").get();
        CreatePostActivity compose = openComposer(main);
        // Without VIP, tapping the voice-call button only shows the VIP alert, which is cancelled
        // before the user is made VIP and the button is tapped again.
        compose.findViewById(R.id.buttonVoiceCall).performClick();
        assertTrue(AppDriver.dialogTexts().contains(main.getString(R.string.vip_alert_post_background)));
        AppDriver.clickDialogButton(main.getString(android.R.string.cancel));
        becomeVip();
        compose.findViewById(R.id.buttonVoiceCall).performClick();
        ((EditText) compose.findViewById(R.id.text)).setText("call me now");
        AppDriver.tap(compose.buttonSend);
        long me = me();
        idleUntil(() -> fx.texts(me).contains("call me now"));
        long post = fx.postIds(me).get(0);
        assertEquals("call", fx.field(post, "post_type"));
        CallDesk calls = new CallDesk(server);
        // The call post opens a conference on the server whose only participant is the poster.
        assertEquals(List.of(me), calls.participants(calls.conferenceOf(post)));
        idleUntil(compose::isFinishing);
    }

    @Test public void aVipPickingAGradientBackgroundForAReplyStillSendsTheReplyNotACallPost() {
        long post = fx.post(fx.user("Planner"), "any plans tonight?");
        MainActivity main = AppDriver.signUp("Gradient replier").get();
        TimelineFragment same = TimelineTest.timelineWith(main, "any plans tonight?");
        AppDriver.click(TimelineTest.row(same, "any plans tonight?"), R.id.imageReply);
        CreatePostActivity compose = AppDriver.follow(main, CreatePostActivity.class);
        becomeVip();
        RecyclerView colors = compose.findViewById(R.id.recyclerColorChooser);
        // The palette's plain colors fill positions 0 to size-1, so the first gradient sits at
        // index size. With ten colors, for example, it is at position 10.
        int firstGradient = PostComposer.ColorPalette.getColors().size();
        // A RecyclerView only binds holders for positions near the viewport, so the test scrolls
        // first and waits until findViewHolderForAdapterPosition stops returning null.
        colors.scrollToPosition(firstGradient);
        idleUntil(() -> colors.findViewHolderForAdapterPosition(firstGradient) != null);
        colors.findViewHolderForAdapterPosition(firstGradient).itemView.performClick();
        ((EditText) compose.findViewById(R.id.text)).setText("a picnic");
        AppDriver.tap(compose.buttonSend);
        long me = me();
        idleUntil(() -> fx.texts(me).contains("a picnic"));
        long reply = fx.postIds(me).get(0);
        // Picking a gradient as a VIP must not turn the post into a call post; it stays a reply to
        // the original.
        assertNotEquals("call", fx.field(reply, "post_type"));
        assertEquals(post, fx.field(reply, "in_reply_to"));
    }
}
