/*
 * Tests profile editing and other ways into a profile against the stub server. A photo pick is
 * simulated by writing a real PNG or JPEG into the cache directory and handing its file URI back
 * through Robolectric's activity-result shadows; the crop screen's result is then relayed back to
 * the editor. Results are checked on the server through ProfileFixtures and ReportDesk, and on
 * screen through texts() or the URL recorded in an image view's Glide tag. waitFor repeats
 * AppDriver.idleUntil up to four times for steps that wait on the server. Native graphics mode
 * makes the bitmaps really encode and decode.
 */
package com.zalvaza.himabu.profile;

import static com.zalvaza.himabu.AppDriver.dialogTexts;
import static com.zalvaza.himabu.AppDriver.texts;
import static com.zalvaza.himabu.profile.ProfileTest.pickFromPopup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.yalantis.ucrop.UCropActivity;
import com.zalvaza.himabu.ServerTest;
import com.zalvaza.himabu.AppDriver;
import com.zalvaza.himabu.R;
import com.zalvaza.himabu.ViewIds;
import com.zalvaza.himabu.idcardcheck.IdCardCheckGuideActivity;
import com.zalvaza.himabu.idcardcheck.IdCardCheckSubmitActivity;
import com.zalvaza.himabu.main.MainActivity;
import com.zalvaza.himabu.media.ImageViewerActivity;
import com.zalvaza.himabu.post.TimelineTest;
import com.zalvaza.himabu.post.timeline.TimelineFragment;
import com.zalvaza.himabu.profile.activity.ProfileActivity;
import com.zalvaza.himabu.profile.activity.ProfileDetailActivity;
import com.zalvaza.himabu.search.SearchActivity;
import com.zalvaza.himabu.search.ranking.SearchRankingUserFragment;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import stubs.server.ProfileFixtures;
import stubs.server.ReportDesk;

/** My icon, cover and birth date, other users' profiles from the timeline and notifications, search filters and rankings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileEditTest extends ServerTest {
    /**
     * Created once per class over the inherited server and shared by every test.
     */
    private static ProfileFixtures fixtures;

    /**
     * Runs once before the class's tests.
     */
    @BeforeClass public static void prepareServer() throws Exception {
        fixtures = new ProfileFixtures(server);
    }

    /** The photo the media picker hands back (the device's photos allowed), through the crop screen, into the editor. */
    private static void pickPhoto(ProfileDetailActivity editor, int width, int height) throws IOException {
        // The editor must already have started the picker for a result; the shadow pops that
        // request so it can be answered with the same intent and its request code.
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertNotNull(pick);
        File photo = new File(editor.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A solid bitmap of the given size, for example 90×60 in the icon test, written
            // losslessly into the cache directory.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.CYAN);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the picker with RESULT_OK and the file URI, after which the editor starts the
        // crop screen that follow picks up.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        UCropActivity crop = AppDriver.follow(editor, UCropActivity.class); // the crop screen, done at once
        // The crop activity's own result code and intent are relayed back to the editor, as
        // happens when a started activity finishes.
        shadowOf(editor).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // Each poll rebuilds the menu through menuItem, so the save item's current enabled state
        // is read; it turns on once the editor has the cropped image.
        waitFor(() -> FollowSearchTest.menuItem(editor, editor.getString(R.string.common_save)).isEnabled());
    }

    /** Waits as AppDriver.idleUntil does, up to 20 s, for what goes through the server (slower on a busy machine). */
    private static void waitFor(java.util.function.BooleanSupplier done) {
        // At most four idleUntil rounds, none if done already holds; it returns without failing,
        // so callers assert on their own afterwards.
        for (int i = 0; i < 4 && !done.getAsBoolean(); i++) AppDriver.idleUntil(done);
    }

    private static void save(ProfileDetailActivity editor) {
        FollowSearchTest.clickMenu(editor, editor.getString(R.string.common_save));
        // A finishing editor signals that the save went through; the assertion stops the test here
        // otherwise.
        waitFor(editor::isFinishing);
        assertTrue(editor.isFinishing());
    }

    /** Taps the entry of this text in the list of the latest dialog. */
    private static void choose(String text) {
        // Only an AndroidX AlertDialog with a list fits; entries are compared by their exact
        // string form.
        ListView items = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (text.contentEquals(String.valueOf(items.getItemAtPosition(i)))) {
                items.performItemClick(items.getChildAt(i), i, i);
                // Idling the main looper runs the work posted by the list click before the next
                // step.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no " + text + " in the list on screen");
    }

    /** The profile tab after a visit to the timeline tab (the tab redraws my profile when shown again). */
    private static View profileAgain(MainActivity main) {
        ((BottomNavigationView) main.findViewById(ViewIds.bottomNavigationView)).setSelectedItemId(0);
        // Settles so that the timeline tab is really shown before profileTab switches back to the
        // profile.
        AppDriver.idleUntil(() -> true);
        return ProfileTest.profileTab(main);
    }

    private static void allowPhotos(Activity activity) {
        // Granted to the application through its shadow, so permission checks in this app's
        // activities pass with no system prompt.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test public void myNewIconIsUploadedAndShownThenRemoved() throws Exception {
        MainActivity main = AppDriver.signUp("Kana").get();
        long me = AppDriver.me();
        allowPhotos(main);
        ProfileDetailActivity editor = ProfileTest.openEditor(main);
        editor.findViewById(ViewIds.buttonProfileIconSelect).performClick();
        // The icon button opens a list dialog; the photo-setting entry starts the picker that
        // pickPhoto answers.
        choose(editor.getString(R.string.profile_user_photo_setting));
        pickPhoto(editor, 90, 60);
        save(editor);
        String icon = fixtures.icon(me);
        // The stored icon URL must point under the stub server's media path, which proves the
        // upload reached it.
        assertTrue(icon, icon != null && icon.startsWith(server.url() + "media/"));
        try (java.io.InputStream in = new java.net.URL(icon).openStream()) {
            Bitmap sent = android.graphics.BitmapFactory.decodeStream(in);
            assertEquals(sent.getWidth(), sent.getHeight()); // the wide photo comes back from the crop screen square, as asked
        }

        // my avatar offers to show the photo: the new one
        Thread.sleep(1100); // the avatar ignores a second tap within a second
        // With an icon set, tapping the avatar offers a choice; the show entry must start
        // ImageViewerActivity with the uploaded icon as its only URL.
        profileAgain(main).findViewById(ViewIds.imageAvatar).performClick();
        choose(main.getString(R.string.profile_user_photo_show));
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(List.of(icon), ((ImageViewerActivity.Args) viewer.getParcelableExtra("args")).getImageUrls());

        Thread.sleep(1100);
        editor = ProfileTest.openEditor(main);
        editor.findViewById(ViewIds.buttonProfileIconSelect).performClick();
        // The delete entry followed by a save must clear the icon on the server.
        choose(editor.getString(R.string.profile_user_photo_delete));
        save(editor);
        assertNull(fixtures.icon(me));
        // with no photo, my avatar goes straight to the editor
        Thread.sleep(1100);
        profileAgain(main).findViewById(ViewIds.imageAvatar).performClick();
        // The tap on the photo-less avatar must have started the profile editor for follow to pick
        // up.
        AppDriver.follow(main, ProfileDetailActivity.class);
    }

    /** What the image view was last asked to show (the URL handed to the image loader). */
    private static Object shownUrl(ImageView view) throws ReflectiveOperationException {
        // Glide keeps its request on the view under this tag id; reflection reads the request's
        // declared model field, which is the object passed to load(). null means the view has no
        // Glide request.
        Object request = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        if (request == null) return null;
        java.lang.reflect.Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    @Test public void myNewCoverIsUploadedAndShownThenRemoved() throws Exception {
        MainActivity main = AppDriver.signUp("Nagi").get();
        long me = AppDriver.me();
        allowPhotos(main);
        ProfileDetailActivity editor = ProfileTest.openEditor(main);
        editor.findViewById(ViewIds.buttonCoverIconSelect).performClick(); // no cover yet: the picker opens at once
        pickPhoto(editor, 80, 40);
        save(editor);
        String cover = fixtures.cover(me);
        assertTrue(cover, cover != null && cover.startsWith(server.url() + "media/"));
        // The profile's cover view must have asked Glide for the same URL that the server stores.
        assertEquals(cover, shownUrl(profileAgain(main).findViewById(ViewIds.imageCover)));

        Thread.sleep(1100); // the avatar ignores a second tap within a second
        editor = ProfileTest.openEditor(main);
        editor.findViewById(ViewIds.buttonCoverIconSelect).performClick();
        choose(editor.getString(R.string.profile_cover_photo_delete));
        save(editor);
        assertNull(fixtures.cover(me));
        // After the removal, the cover view holds no Glide request, so shownUrl gives null.
        assertNull(shownUrl(profileAgain(main).findViewById(ViewIds.imageCover)));
    }

    @Test public void myBirthDateFromTheBadgeOfMyProfileIsCheckedThenSent() throws Exception {
        // Makes the stub server pass ID checks; the finally block puts back the empty verdict even
        // if the test fails.
        server.settings().idCheckVerdict = "success";
        try {
            MainActivity main = AppDriver.signUp("Mao").get();
            long me = AppDriver.me();
            AppDriver.click(ProfileTest.profileTab(main), ViewIds.imageAvatarBadge);
            // The tap on the avatar badge queues the start of the ID check guide, which follow
            // then takes.
            waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
            IdCardCheckGuideActivity guide = AppDriver.follow(main, IdCardCheckGuideActivity.class);
            IdCardCheckSubmitActivity submit = birthDateStep(guide);
            TextView apply = submit.findViewById(ViewIds.buttonApply);
            TextView info = submit.findViewById(ViewIds.textDateInfo);
            // There is no 30 February: the info text shows the invalid-date error and apply stays
            // disabled. 28 February 2005 is valid and enables it.
            typeDate(submit, "2005", "2", "30");
            assertTrue(info.getText().toString(), info.getText().toString().contains(
                    submit.getString(R.string.id_card_check_birthdate_error_invalid)));
            assertFalse(apply.isEnabled());
            typeDate(submit, "2005", "2", "28");
            assertTrue(apply.isEnabled());
            AppDriver.click(submit.getWindow().getDecorView(), ViewIds.buttonApply);
            AppDriver.click(submit.getWindow().getDecorView(), ViewIds.buttonApply);
            // The date must reach the server as year, month and day with zero padding: 2005, 2, 28
            // becomes "20050228".
            waitFor(() -> "20050228".equals(fixtures.birthDate(me)));
            assertEquals("20050228", fixtures.birthDate(me));
        } finally {
            server.settings().idCheckVerdict = "";
        }
    }

    private static void typeDate(IdCardCheckSubmitActivity submit, String year, String month, String day) {
        ((EditText) submit.findViewById(ViewIds.editYear)).setText(year);
        ((EditText) submit.findViewById(ViewIds.editMonth)).setText(month);
        ((EditText) submit.findViewById(ViewIds.editDay)).setText(day);
        // Lets the field listeners check all three fields before the caller reads the info text
        // and the button.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From the check's guide, a photo of a student card is picked and its type chosen; the submit screen at the birth date. */
    private static IdCardCheckSubmitActivity birthDateStep(IdCardCheckGuideActivity guide) throws IOException {
        // A 600×400 light-gray JPEG in the guide's cache directory is the photo handed back to the
        // picker.
        Bitmap card = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        card.eraseColor(Color.LTGRAY);
        File file = new File(guide.getCacheDir(), "card.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            card.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        allowPhotos(guide);
        AppDriver.click(guide.getWindow().getDecorView(), ViewIds.buttonApply);
        Intent pick = shadowOf(guide).getNextStartedActivity();
        // The guide's apply button started the picker; answering it with the file moves on to the
        // submit screen once the photo is taken in.
        shadowOf(guide).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        waitFor(() -> shadowOf(guide).peekNextStartedActivity() != null);
        IdCardCheckSubmitActivity submit = AppDriver.follow(guide, IdCardCheckSubmitActivity.class);
        ImageView photo = submit.findViewById(ViewIds.imagePhoto);
        // Waits until the picked photo has been laid out before pressing Next.
        AppDriver.idleUntil(() -> photo.getHeight() > 0);
        AppDriver.clickMenuItem(submit, submit.getString(R.string.common_next));
        TextView apply = submit.findViewById(ViewIds.buttonApply);
        String typeApply = submit.getString(R.string.id_card_check_type_apply);
        // The apply button switching to the type-apply label marks the step for choosing the
        // document type.
        AppDriver.idleUntil(() -> typeApply.contentEquals(apply.getText()));
        AppDriver.click(submit.getWindow().getDecorView(), ViewIds.textListItem);
        ListView choices = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Picks the list's first entry with a null view; the dialog's list listener works from the
        // position alone.
        choices.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Apply then moves on to the birth date fields, which the caller fills in.
        AppDriver.click(submit.getWindow().getDecorView(), ViewIds.buttonApply);
        return submit;
    }

    @Test public void anotherUsersProfileFromTheTimelineShowsTheirReviewsAndThatTheyFollowMe() {
        long other = fixtures.user("Yoko", "", false), friend = fixtures.user("Chie", "", false);
        // The review is created and approved through ReportDesk, so Yoko's profile has one to
        // list.
        new ReportDesk(server).approve(new ReportDesk(server).review(friend, other, "always on time"));
        fixtures.post(other, "rainy day again");
        MainActivity main = AppDriver.signUp("Eita").get();
        // Yoko follows me only after sign-up, since my id exists only then.
        fixtures.follow(other, AppDriver.me(), false);
        TimelineFragment timeline = TimelineTest.timelineWith(main, "rainy day again");
        // The poster's icon in the post row opens the poster's profile.
        AppDriver.click(TimelineTest.row(timeline, "rainy day again"), R.id.imageProfileIcon);
        ProfileActivity profile = AppDriver.follow(main, ProfileActivity.class);
        View root = profile.getWindow().getDecorView();
        // The badge waits on its own server answer, so it is awaited before the title and badge
        // checks.
        waitFor(() -> profile.findViewById(ViewIds.textBadgeMyFollower).isShown());
        assertEquals("Yoko", ((TextView) profile.findViewById(ViewIds.toolbarTitle)).getText().toString());
        assertTrue(profile.findViewById(ViewIds.textBadgeMyFollower).isShown()); // "follows you"
        ((RecyclerView) profile.findViewById(ViewIds.recyclerTabs)).getChildAt(1).performClick();
        // Tab-strip child 1 lists reviews, as the awaited review text shows.
        waitFor(() -> texts(root).contains("always on time"));
        assertTrue(texts(root), texts(root).contains("always on time"));
    }

    @Test public void anotherUsersProfileOpensFromTheNoticeThatTheyAcceptedMyRequest() {
        long other = fixtures.user("Nene", "likes green tea", true);
        MainActivity main = AppDriver.signUp("Ruri").get();
        long me = AppDriver.me();
        // A pending request from me, accepted afterwards, gives my notifications tab a notice
        // naming Nene.
        fixtures.follow(me, other, true);
        fixtures.accept(me, other);
        View tab = FollowSearchTest.notificationsTab(main, "Nene");
        FollowSearchTest.clickContaining(tab, "Nene");
        ProfileActivity profile = AppDriver.follow(main, ProfileActivity.class);
        View root = profile.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("likes green tea"));
        assertEquals("Nene", ((TextView) profile.findViewById(ViewIds.toolbarTitle)).getText().toString());
        // The accepted request already makes me a follower, so the follow button shows the added
        // label.
        assertTrue(texts(root), texts(profile.findViewById(ViewIds.buttonFollow)).contains(profile.getString(R.string.follow_added)));
    }

    @Test public void searchBySchoolTypeAndGradeAndTheRegionAsksForVip() {
        long second = fixtures.user("Mina", "", false), first = fixtures.user("Rei", "", false);
        // Mina and Rei get school records that differ only in their second number; the search
        // below must tell them apart.
        fixtures.school(second, 1, 2, "");
        fixtures.school(first, 1, 1, "");
        MainActivity main = AppDriver.signUp("Sota").get();
        SearchActivity search = FollowSearchTest.openSearch(main);
        View root = search.getWindow().getDecorView();
        AppDriver.click(root, ViewIds.textSearch);
        View dialog = AppDriver.fragment(search, "search_dialog").requireView();
        AppDriver.click(dialog, ViewIds.textSchool);
        pickFromPopup(search.getString(R.string.school_type_high_school));
        AppDriver.click(dialog, ViewIds.textGrade);
        // The grade popup's fourth entry is picked by its own title; the assertion below expects
        // it to match Mina and not Rei.
        String grade = ShadowPopupMenu.getLatestPopupMenu().getMenu().getItem(3).getTitle().toString();
        pickFromPopup(grade);
        // the region is for VIP users: the code says so
        AppDriver.click(dialog, ViewIds.textPlace);
        // The place field must open the VIP alert instead of a picker; cancel closes it and leaves
        // the filter as it was.
        assertTrue(dialogTexts(), dialogTexts().contains(search.getString(R.string.vip_alert_place_search)));
        AppDriver.clickDialogButton(search.getString(R.string.common_cancel));
        // Submits with only the school type and grade set.
        AppDriver.click(dialog, ViewIds.textSearch);
        waitFor(() -> texts(root).contains("Mina\n"));
        assertTrue(texts(root), texts(root).contains("Mina\n") && !texts(root).contains("Rei\n"));
    }

    /** The ranking of this mode, from its tab of the search screen. */
    private static View rankingTab(SearchActivity search, int index, SearchRankingUserFragment.Mode mode) {
        ((TabLayout) search.findViewById(ViewIds.tabLayout)).getTabAt(index).select();
        // Lets the pager create the selected tab before its fragments are searched.
        AppDriver.idleUntil(() -> true);
        for (androidx.fragment.app.Fragment tabs : search.getSupportFragmentManager().getFragments()) {
            for (androidx.fragment.app.Fragment tab : tabs.getChildFragmentManager().getFragments()) {
                // Of the nested tab fragments, the one with a created view whose "mode" argument
                // is this enum constant is chosen, so tabs that share the class are told apart.
                if (tab instanceof SearchRankingUserFragment && tab.getView() != null
                        && mode == tab.requireArguments().getSerializable("mode")) return tab.requireView();
            }
        }
        // Fails the test when no created ranking fragment has this mode.
        throw new AssertionError("no ranking tab " + mode);
    }

    @Test public void theMiddleAndAllTimeRankingsCountFollowersOfTheirPeriod() {
        long recent = fixtures.user("Haru", "", false), old = fixtures.user("Fuyu", "", false);
        // Per the asserts below, the follow at 100 counts in the middle ranking and the one at 300
        // does not, while the all-time ranking counts both.
        fixtures.followedSince(fixtures.user("Fan A", "", false), recent, 100);
        fixtures.followedSince(fixtures.user("Fan B", "", false), old, 300);
        MainActivity main = AppDriver.signUp("Aki").get();
        SearchActivity search = FollowSearchTest.openSearch(main);
        View middle = rankingTab(search, 3, SearchRankingUserFragment.Mode.MIDDLE);
        waitFor(() -> texts(middle).contains("Haru"));
        assertTrue(texts(middle), texts(middle).contains("Haru") && !texts(middle).contains("Fuyu"));
        View allTime = rankingTab(search, 4, SearchRankingUserFragment.Mode.ALL_TIME);
        waitFor(() -> texts(allTime).contains("Haru") && texts(allTime).contains("Fuyu"));
        assertTrue(texts(allTime), texts(allTime).contains("Haru") && texts(allTime).contains("Fuyu"));
    }
}
