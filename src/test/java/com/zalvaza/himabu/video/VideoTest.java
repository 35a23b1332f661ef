/*
 * Runs the video flows end to end against the stub server that ServerTest provides, with the tests
 * sorted by name. The class-wide fixtures in fx seed users, posts, follower counts and YouTube
 * streams on that server. mp4 builds test videos of a chosen length by patching the app's raw
 * video, and each test can tell which stream played from the player's reported duration.
 * composerWithAPickedVideo delivers a file to the composer through the Videos content provider.
 * runUntil advances both the Robolectric clock and real time, so the upload, extraction and player
 * threads can make progress while a condition is polled.
 */
package com.zalvaza.himabu.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.EditText;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.zalvaza.himabu.ServerTest;
import com.zalvaza.himabu.AppDriver;
import com.zalvaza.himabu.R;
import com.zalvaza.himabu.ViewIds;
import com.zalvaza.himabu.data.DefaultRealmStore;
import com.zalvaza.himabu.main.MainActivity;
import com.zalvaza.himabu.model.Post;
import com.zalvaza.himabu.model.realm.User;
import com.zalvaza.himabu.post.ComposeTest;
import com.zalvaza.himabu.post.TimelineTest;
import com.zalvaza.himabu.post.create.CreatePostActivity;
import com.zalvaza.himabu.post.timeline.TimelineFragment;
import com.zalvaza.himabu.video.trim.VideoTrimActivity;
import com.zalvaza.himabu.youtube.YoutubePickerActivity;
import com.zalvaza.himabu.youtube.YoutubeRepository;
import io.apptik.widget.MultiSlider;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import stubs.server.PostFixtures;

/** A video post from the composer (pick, trim, S3 upload), a posted video played from its timeline row, a YouTube post's, the YouTube picker and the composer's preview. */
// The upload runs first: the AWS SDK's transfer singletons (its database, status handler and network watch) are
// static, so in this JVM they stay bound to the first test's app, as on a device they would to the one process.
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class VideoTest extends ServerTest {
    /**
     * Created once for the whole class, because the server it wraps is static and the fixtures are
     * shared by every test.
     */
    private static PostFixtures fx;

    /**
     * Runs after ServerTest's class setup, so server is already available here.
     */
    @BeforeClass public static void prepareServer() throws Exception {
        fx = new PostFixtures(server);
    }

    /** The app's login video as an MP4 of this many milliseconds (its movie's and its track's duration). */
    private static byte[] mp4(Context context, int millis) throws Exception {
        // try-with-resources closes the raw stream even when reading fails.
        try (InputStream in = context.getResources().openRawResource(R.raw.login_background)) {
            // ByteBuffer writes big-endian by default, so 5000 ms goes in as the four bytes 00 00
            // 13 88 at each of the two offsets; array() returns the same backing array that was
            // read, now patched.
            return ByteBuffer.wrap(in.readAllBytes()).putInt(0x40, millis).putInt(0xb8, millis).array();
        }
    }

    /** The video URL of the first post of a timeline when that post has this text, else null. */
    private static String topVideo(TimelineFragment list, String text) {
        List<Post> posts = list.getAdapter().getPosts();
        // Returns null, instead of throwing, on an empty timeline, a different top post or a post
        // without videos, so runUntil can poll it before the wanted post arrives.
        if (posts.isEmpty() || !text.equals(posts.get(0).getText()) || posts.get(0).getVideos().isEmpty()) return null;
        return posts.get(0).getVideos().get(0).getVideoUrl();
    }

    /** Opens the composer for a user who may post videos and picks this video there from the device's videos. */
    private static CreatePostActivity composerWithAPickedVideo(MainActivity main, String name, byte[] video) throws Exception {
        // Videos are for VIP users or users with 20 followers; the app learns the count at its next user refresh.
        fx.followers(AppDriver.me(), 20);
        // The local user record gets the same count inside a store transaction, so the composer
        // allows videos now instead of waiting for a refresh.
        DefaultRealmStore store = AppDriver.get(DefaultRealmStore.class);
        store.beginTransaction();
        store.findFirst(User.class).setFollowersCount(20);
        store.commitTransaction();
        CreatePostActivity compose = ComposeTest.openComposer(main);
        // The media button starts a picker for a result; its intent is kept so the picked video
        // can be returned under that request.
        AppDriver.click(compose.getWindow().getDecorView(), R.id.buttonMedia);
        ShadowActivity.IntentForResult pick = shadowOf(compose).getNextStartedActivityForResult();
        // Set before the provider is created and before the result is delivered, because the
        // provider reads this static field on every query and open.
        Videos.file = new File(compose.getCacheDir(), name);
        Files.write(Videos.file.toPath(), video);
        // Registers the provider under the authority that the content URI below uses.
        Robolectric.setupContentProvider(Videos.class, "test.videos");
        // The composer receives only a content URI; it reaches the file through the provider's
        // query or openFile.
        shadowOf(compose).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.videos/1")));
        return compose;
    }

    @Test public void aPickedVideoIsTrimmedUploadedAndPostedOnTopOfTheTimeline() throws Exception {
        MainActivity main = AppDriver.signUp("Filmmaker").get();
        long me = AppDriver.me();
        byte[] video = mp4(main, 5000);
        CreatePostActivity compose = composerWithAPickedVideo(main, "clip.mp4", video);

        // The composer answers the picked video by starting the trim screen for a result; that
        // request is later answered with the trimmed video.
        ShadowActivity.IntentForResult trimming = shadowOf(compose).getNextStartedActivityForResult();
        ActivityController<VideoTrimActivity> trimScreen = Robolectric.buildActivity(VideoTrimActivity.class, trimming.intent).setup();
        VideoTrimActivity trim = trimScreen.get();
        // The finish button gets its listener only once the trim screen is ready, so this waits
        // for the video to load.
        runUntil(() -> trim.findViewById(R.id.buttonFinish).hasOnClickListeners());
        ((MultiSlider) trim.findViewById(R.id.rangeBar)).getThumb(2).setValue(4000); // the end handle to 4 s
        AppDriver.click(trim.getWindow().getDecorView(), R.id.buttonFinish);
        // Finishing happens after the trim work completes, off the click, so the result intent is
        // read only once the screen is finishing.
        runUntil(trim::isFinishing);
        Intent trimmed = shadowOf(trim).getResultIntent();
        trimScreen.pause().stop().destroy(); // releases its player
        String path = VideoTrimActivity.Companion.getResultVideoPath(trimmed);
        // Robolectric's metadata retriever knows nothing about a path until told, so the trimmed
        // file is given the 4000 ms that the end handle was set to.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(path), MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        shadowOf(compose).receiveResult(trimming.intent, Activity.RESULT_OK, trimmed);
        // Send becomes enabled only after the composer has taken in the trimmed video.
        runUntil(() -> compose.buttonSend.isEnabled());
        ((EditText) compose.findViewById(R.id.text)).setText("my clip");
        AppDriver.tap(compose.buttonSend);
        assertTrue(compose.isFinishing());

        // The upload and post creation run on other threads, so the server is polled until the
        // post is recorded.
        runUntil(() -> !fx.postIds(me).isEmpty());
        long post = fx.postIds(me).get(0);
        assertEquals("video", fx.field(post, "post_type"));
        String url = String.valueOf(fx.field(post, "video_url"));
        // The stored URL must point at media uploaded to the stub server.
        assertTrue(url, url.startsWith(server.url() + "media/"));
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(video, in.readAllBytes()); // the FFmpeg stand-in passes the picked video on as it is
        }
        // The timeline shows the sent post at once with the picked file; a refresh brings the server's copy.
        TimelineFragment same = (TimelineFragment) main.findTimelineFragment().getTabFragment(1);
        // The sent post first appears locally, matched here by the server's id.
        runUntil(() -> !same.getAdapter().getPosts().isEmpty() && same.getAdapter().getPosts().get(0).getId() == post);
        same.reload();
        // After the reload the top post must carry the server's media URL instead of the local
        // file.
        runUntil(() -> url.equals(topVideo(same, "my clip")));
        assertEquals(url, topVideo(same, "my clip"));
    }

    @Test public void aPickedVideoShorterThanASecondOpensTheTrimScreenWithItsFinishButton() throws Exception {
        MainActivity main = AppDriver.signUp("Snapper").get();
        // 800 ms is under a second, yet the trim screen must still open and offer its finish
        // button.
        CreatePostActivity compose = composerWithAPickedVideo(main, "blink.mp4", mp4(main, 800));

        ShadowActivity.IntentForResult trimming = shadowOf(compose).getNextStartedActivityForResult();
        ActivityController<VideoTrimActivity> trimScreen = Robolectric.buildActivity(VideoTrimActivity.class, trimming.intent).setup();
        VideoTrimActivity trim = trimScreen.get();
        runUntil(() -> trim.findViewById(R.id.buttonFinish).hasOnClickListeners());
        assertTrue(trim.findViewById(R.id.buttonFinish).hasOnClickListeners());
        assertFalse(trim.isFinishing());
        trimScreen.pause().stop().destroy(); // releases its player
    }

    @Test public void aPostedVideoPlaysFromItsTimelineRowAndShrinksToPictureInPicture() throws Exception {
        // Another user posts a 1200 ms video on the server before the viewer signs up, so it is
        // there when the timeline first loads.
        long post = fx.videoPost(fx.user("Filmmaker"), "watch this", mp4(RuntimeEnvironment.getApplication(), 1200));
        MainActivity main = AppDriver.signUp("Viewer").get();
        String url = String.valueOf(fx.field(post, "video_url"));
        TimelineFragment same = (TimelineFragment) main.findTimelineFragment().getTabFragment(1);
        runUntil(() -> same.getAdapter().getPosts().stream().anyMatch(p -> "watch this".equals(p.getText())));
        View row = TimelineTest.row(same, "watch this");
        assertEquals(View.VISIBLE, row.findViewById(R.id.layoutVideo).getVisibility());
        AppDriver.click(row, R.id.viewPlay);

        // Declared before the player is followed, so the player runs on a device that reports
        // picture-in-picture support when the shrink button is pressed.
        shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        VideoPlayerActivity player = AppDriver.follow(main, VideoPlayerActivity.class);
        assertEquals(url, player.getArgs$app().getVideoUrl());
        PlayerView view = player.findViewById(ViewIds.videoPlayerView);
        // Buffering happens on the player's own threads, so the clock is moved on until the player
        // reports ready.
        runUntil(() -> view.getPlayer() != null && view.getPlayer().getPlaybackState() == Player.STATE_READY);
        assertEquals(Player.STATE_READY, view.getPlayer().getPlaybackState());
        // The duration read from the file is the 1200 ms that mp4 wrote into it.
        assertEquals(1200, view.getPlayer().getDuration());

        player.findViewById(ViewIds.buttonShrink).performClick();
        assertTrue(player.isInPictureInPictureMode());
    }

    @Test public void aYoutubePostPlaysFromItsTimelineRowAndOneWhoseVideoIsNotOnYoutubeGetsNoStream() throws Exception {
        fx.youtubeVideo("sEaWaVeS001", "Sea waves");
        // Two streams of the same video, itag 18 at 800 ms and itag 22 at 1500 ms, so the player's
        // duration shows which one it chose.
        fx.youtubeStream("sEaWaVeS001", 18, mp4(RuntimeEnvironment.getApplication(), 800));
        fx.youtubeStream("sEaWaVeS001", 22, mp4(RuntimeEnvironment.getApplication(), 1500));
        long tuber = fx.user("Surfer");
        // A post whose video id the server holds no data for.
        fx.youtubePost(tuber, "gone now", "nOtOnYoUtUb", "Deleted video");
        fx.youtubePost(tuber, "listen", "sEaWaVeS001", "Sea waves");
        MainActivity main = AppDriver.signUp("Listener").get();
        TimelineFragment same = (TimelineFragment) main.findTimelineFragment().getTabFragment(1);
        // Both seeded posts must be listed before their rows are looked up.
        runUntil(() -> same.getAdapter().getPosts().size() >= 2);
        View row = TimelineTest.row(same, "listen"); // the title and link show in the row's player, not in its text
        assertEquals(View.VISIBLE, row.findViewById(R.id.layoutYoutube).getVisibility());
        // Only the first line of the title view is compared, because the view can hold more than
        // the title.
        assertEquals("Sea waves", ((TextView) row.findViewById(R.id.textYoutubeTitle)).getText().toString().split("\n")[0]);
        AppDriver.click(row.findViewById(R.id.layoutYoutube), R.id.viewPlay);
        VideoPlayerActivity player = AppDriver.follow(main, VideoPlayerActivity.class);
        assertEquals("sEaWaVeS001", player.getArgs$app().getYoutubeVideoId());
        PlayerView view = player.findViewById(ViewIds.videoPlayerView);
        runUntil(() -> view.getPlayer() != null && view.getPlayer().getPlaybackState() == Player.STATE_READY);
        assertEquals(1500, view.getPlayer().getDuration()); // the player asks for HD (itag 22)

        Thread.sleep(1100); // the navigator ignores a second opening within a second
        AppDriver.click(TimelineTest.row(same, "gone now").findViewById(R.id.layoutYoutube), R.id.viewPlay);
        VideoPlayerActivity none = AppDriver.follow(main, VideoPlayerActivity.class);
        assertEquals("nOtOnYoUtUb", none.getArgs$app().getYoutubeVideoId());
        // The server holds no stream of it: its extraction fails with the app's error, and the player, which drops
        // that error, plays nothing.
        Throwable[] failure = new Throwable[1];
        // Calls the repository directly to see the error that the player drops; a one-slot array
        // holds the failure because a lambda cannot assign a local variable.
        AppDriver.get(YoutubeRepository.class).fetchYoutubeLink("nOtOnYoUtUb", true).subscribe(url -> {}, e -> failure[0] = e);
        runUntil(() -> failure[0] != null);
        assertEquals("Youtube video data not found", failure[0].getMessage());
        // With no stream there is no player attached to the view at all.
        assertNull(((PlayerView) none.findViewById(ViewIds.videoPlayerView)).getPlayer());
    }

    @Test public void aYoutubeWatchPageIsPickedAndTheComposerShowsItsTitleAndPlaysIt() throws Exception {
        fx.youtubeVideo("aBcDeFgHiJk", "Rain sounds");
        fx.youtubeStream("aBcDeFgHiJk", 18, mp4(RuntimeEnvironment.getApplication(), 700));
        MainActivity main = AppDriver.signUp("Tuber").get();
        CreatePostActivity compose = ComposeTest.openComposer(main);
        AppDriver.click(compose.getWindow().getDecorView(), R.id.buttonYoutube);
        // peek leaves the started intent queued for the follow call below, and pick keeps its
        // intent so the picker's result can be returned under it.
        ShadowActivity.IntentForResult pick = shadowOf(compose).peekNextStartedActivityForResult();
        YoutubePickerActivity picker = AppDriver.follow(compose, YoutubePickerActivity.class);
        View select = picker.findViewById(R.id.buttonSelect);
        // Select stays hidden until a page has fully loaded.
        assertEquals(View.GONE, select.getVisibility());
        // The user opens a video's watch page in the picker's browser, which loads it in full.
        WebView web = picker.findViewById(R.id.webView);
        web.loadUrl("https://m.youtube.com/watch?v=aBcDeFgHiJk");
        // Robolectric's WebView loads nothing, so full progress is reported to the chrome client
        // by hand.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.VISIBLE, select.getVisibility());
        AppDriver.click(picker.getWindow().getDecorView(), R.id.buttonSelect);
        assertTrue(picker.isFinishing());
        // Passes the picker's result code and intent back to the composer, as the system would.
        shadowOf(compose).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        TextView title = compose.findViewById(R.id.youtubeTitle);
        runUntil(() -> "Rain sounds".contentEquals(title.getText()));
        assertEquals("Rain sounds", title.getText().toString());
        title.performClick(); // the preview plays the video (itag 18 when there is no HD stream)
        VideoPlayerActivity player = AppDriver.follow(compose, VideoPlayerActivity.class);
        assertEquals("aBcDeFgHiJk", player.getArgs$app().getYoutubeVideoId());
        PlayerView view = player.findViewById(ViewIds.videoPlayerView);
        runUntil(() -> view.getPlayer() != null && view.getPlayer().getPlaybackState() == Player.STATE_READY);
        // 700 ms is the itag 18 stream, the only one held for this video.
        assertEquals(700, view.getPlayer().getDuration());
    }

    @Test public void aTypedShortLinkOfAHeldVideoIsPreviewedPostedAndPlayedAndOneOfAnotherShowsNothing() throws Exception {
        fx.youtubeVideo("cAtNaPs0042", "Cat naps compilation");
        fx.youtubeStream("cAtNaPs0042", 18, mp4(RuntimeEnvironment.getApplication(), 900));
        MainActivity main = AppDriver.signUp("Linker").get();
        CreatePostActivity compose = ComposeTest.openComposer(main);
        EditText text = compose.findViewById(R.id.text);
        TextView title = compose.findViewById(R.id.youtubeTitle);
        // A short link to a video the server does not hold.
        text.setText("look https://youtu.be/nOtHeLdHeRe");
        AppDriver.idleUntil(() -> false); // the server's answer (no such video) comes in meanwhile
        // An unknown video leaves the title empty and the thumbnail hidden.
        assertEquals("", title.getText().toString());
        assertEquals(View.GONE, compose.findViewById(R.id.youtubeThumbnailViewLayout).getVisibility());

        // Replacing the text with the held video's link must start a fresh lookup.
        text.setText("look https://youtu.be/cAtNaPs0042");
        runUntil(() -> "Cat naps compilation".contentEquals(title.getText()));
        assertEquals("Cat naps compilation", title.getText().toString());
        AppDriver.tap(compose.buttonSend);
        assertTrue(compose.isFinishing());
        TimelineFragment same = (TimelineFragment) main.findTimelineFragment().getTabFragment(1);
        // Waits for a post of the youtube type to reach the timeline.
        runUntil(() -> same.getAdapter().getPosts().stream().anyMatch(p -> "youtube".equals(p.getPostType())));
        View row = TimelineTest.row(same, "look https://youtu.be/cAtNaPs0042");
        assertEquals("Cat naps compilation", ((TextView) row.findViewById(R.id.textYoutubeTitle)).getText().toString().split("\n")[0]);
        AppDriver.click(row.findViewById(R.id.layoutYoutube), R.id.viewPlay);
        VideoPlayerActivity player = AppDriver.follow(main, VideoPlayerActivity.class);
        PlayerView view = player.findViewById(ViewIds.videoPlayerView);
        runUntil(() -> view.getPlayer() != null && view.getPlayer().getPlaybackState() == Player.STATE_READY);
        // 900 ms is the one stream held for this video.
        assertEquals(900, view.getPlayer().getDuration());
    }

    /** Like idleUntil, but moving the clock on, which the player's and the upload's threads run by; at most 60 s. */
    private static void runUntil(BooleanSupplier done) {
        // The deadline is in real time; when it passes, the method returns without failing, and
        // the caller's following assertions report the failure.
        long end = System.nanoTime() + Duration.ofSeconds(60).toNanos();
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            // Moves the main looper's clock on 20 ms and runs the tasks that fall due, then sleeps
            // 20 ms of real time so background threads can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being ignored.
                throw new AssertionError(e);
            }
        }
        // Runs anything posted by the work that satisfied the condition, so callers see a settled
        // main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A gallery's video as a content provider gives it: its type, its file path and its data. */
    public static class Videos extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; composerWithAPickedVideo sets it
         * before the provider is set up.
         */
        static File file;

        @Override public boolean onCreate() {
            // Returning true reports the provider as loaded successfully.
            return true;
        }

        @Override public String getType(Uri uri) {
            // The same MP4 type is reported for any URI.
            return "video/mp4";
        }

        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Ignores the columns, selection and order, and returns one row whose _data column,
            // the column MediaStore uses for a file path, holds the file's path.
            MatrixCursor cursor = new MatrixCursor(new String[] {"_data"});
            cursor.addRow(new Object[] {file.getPath()});
            return cursor;
        }

        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the file read-only, whatever mode is asked for.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns no URI, and delete and update report zero
            // rows.
            return null;
        }

        @Override public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
