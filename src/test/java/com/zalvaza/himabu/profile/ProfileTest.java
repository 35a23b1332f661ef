/*
 * Robolectric tests of the signed-in user's own profile, reached from the main screen's bottom
 * navigation. They cover showing it and editing the nickname, bio, prefecture, gender and school
 * through the profile editor. Each test signs a new user up with AppDriver, steps the screens,
 * then checks the screen or reads the saved values back from the stub server through
 * ProfileFixtures. openEditor builds on profileTab by opening the editor from the avatar of the
 * tab profileTab shows. Both helpers, with pickFromPopup, are package-visible for the other
 * profile tests.
 */
package com.zalvaza.himabu.profile;

import static com.zalvaza.himabu.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import androidx.recyclerview.widget.RecyclerView;
import com.zalvaza.himabu.ServerTest;
import com.zalvaza.himabu.AppDriver;
import com.zalvaza.himabu.R;
import com.zalvaza.himabu.post.timeline.TimelineFragment;
import com.zalvaza.himabu.profile.activity.ProfileDetailActivity;
import org.robolectric.shadows.ShadowDialog;
import com.zalvaza.himabu.ViewIds;
import com.zalvaza.himabu.account.SessionManager;
import com.zalvaza.himabu.main.MainActivity;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.server.ProfileFixtures;

/** Profile jobs from the main screen's profile tab against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends ServerTest {
    /**
     * Built once in prepareServer and shared by every test of the class.
     */
    private static ProfileFixtures fixtures;

    @BeforeClass public static void prepareServer() throws Exception {
        fixtures = new ProfileFixtures(server);
    }

    /** The profile tab (the fifth) of the main screen, shown. */
    static View profileTab(MainActivity main) {
        ((BottomNavigationView) main.findViewById(ViewIds.bottomNavigationView)).setSelectedItemId(4);
        // The tag main_tab_4 matches item id 4 selected above; requireView throws if that fragment
        // has no view yet.
        return AppDriver.fragment(main, "main_tab_4").requireView();
    }

    @Test public void myProfileShowsMyNicknameAndMyPosts() {
        MainActivity main = AppDriver.signUp("Hana").get();
        long me = AppDriver.get(SessionManager.class).getCurrentUser().getId();
        // The post is seeded after sign-up but before the tab opens, so the tab's first load can
        // find it.
        fixtures.post(me, "my first post");
        View profile = profileTab(main);
        // A snapshot of the tab's texts taken at once, used as the failure message of each check
        // below.
        String shown = texts(profile);
        // The toolbar title must hold exactly the nickname given at sign-up.
        assertEquals("Hana", ((TextView) profile.findViewById(ViewIds.toolbarTitle)).getText().toString());
        assertTrue(shown, shown.contains("Hana\n"));
        assertTrue(shown, shown.contains(main.getString(R.string.profile_tab_posts)));
        assertTrue(shown, shown.contains(main.getString(R.string.profile_tab_followings)));
        // the posts tab lists the post the server holds
        RecyclerView posts = AppDriver.fragment(main, "main_tab_4").getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TimelineFragment).findFirst().get().requireView().findViewById(ViewIds.recycleView);
        // Waits on the adapter's count, then checks the laid-out children, so both the data and
        // its rows are confirmed.
        AppDriver.idleUntil(() -> posts.getAdapter().getItemCount() > 0);
        assertTrue(posts.getChildCount() > 0);
    }

    /** The profile editor, opened from the menu of my avatar, its first-time notice dismissed. */
    static ProfileDetailActivity openEditor(MainActivity main) {
        View profile = profileTab(main);
        // Tapping the avatar shows an AlertDialog with a list, which ShadowDialog.getLatestDialog
        // returns.
        profile.findViewById(ViewIds.imageAvatar).performClick();
        // my avatar offers: show the photo, edit the profile
        ListView choices = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position 1 is the edit entry, passed as both position and id. The child at index 1 is
        // that row only while the list is unscrolled.
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        ProfileDetailActivity editor = AppDriver.follow(main, ProfileDetailActivity.class);
        // Every dialog shown so far is checked, and only those still showing with a got-it button
        // are dismissed, so an editor without the notice also passes.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(ViewIds.buttonGotIt) != null) {
                dialog.findViewById(ViewIds.buttonGotIt).performClick();
            }
        }
        // Lets the dismissals take effect before the caller types into the editor.
        AppDriver.idleUntil(() -> true);
        return editor;
    }

    @Test public void editMyNicknameAndBioSavesThemToTheServer() {
        MainActivity main = AppDriver.signUp("Yui").get();
        long me = AppDriver.get(SessionManager.class).getCurrentUser().getId();
        ProfileDetailActivity editor = openEditor(main);
        ((EditText) editor.findViewById(ViewIds.editNickname)).setText("Yui2");
        ((EditText) editor.findViewById(ViewIds.editBio)).setText("I like rain");
        // Saving goes through the editor's menu item titled common_save.
        FollowSearchTest.clickMenu(editor, editor.getString(R.string.common_save));
        // The editor finishing is taken as the sign that the save completed; the server values are
        // read only after it.
        AppDriver.idleUntil(editor::isFinishing);
        assertTrue(editor.isFinishing());
        assertEquals("Yui2", fixtures.nickname(me));
        assertEquals("I like rain", fixtures.biography(me));
    }

    @Test public void anEmptyNicknameCantBeSavedAndABannedWordShowsTheCodesMessage() {
        MainActivity main = AppDriver.signUp("Ren").get();
        long me = AppDriver.get(SessionManager.class).getCurrentUser().getId();
        ProfileDetailActivity editor = openEditor(main);
        ((EditText) editor.findViewById(ViewIds.editNickname)).setText("");
        assertFalse(FollowSearchTest.menuItem(editor, editor.getString(R.string.common_save)).isEnabled()); // no empty nickname
        ((EditText) editor.findViewById(ViewIds.editNickname)).setText("Ren死ね");
        // The new nickname contains a word the test expects to be banned. Saving is allowed here,
        // and the test waits for the dialog with profile_create_ban_word_nickname.
        FollowSearchTest.clickMenu(editor, editor.getString(R.string.common_save));
        AppDriver.idleUntil(() -> AppDriver.dialogTexts().contains(editor.getString(R.string.profile_create_ban_word_nickname)));
        assertTrue(AppDriver.dialogTexts(), AppDriver.dialogTexts().contains(editor.getString(R.string.profile_create_ban_word_nickname)));
        // The refused save leaves the server's nickname as it was at sign-up.
        assertEquals("Ren", fixtures.nickname(me));
    }

    /** Taps the item of this title in the popup menu on screen. */
    static void pickFromPopup(String title) {
        // Only the latest popup is searched, so the caller must open the right popup just before.
        android.view.Menu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu().getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // contentEquals compares the String with the item's CharSequence title by content.
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                try { // the items share one id, so the item itself is invoked, as a tap on it does
                    menu.getItem(i).getClass().getMethod("invoke").invoke(menu.getItem(i));
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
                // The main looper runs its queued work so the pick's effect is in place on return.
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        // A title not found in the popup fails the test.
        throw new AssertionError("no " + title + " in the popup menu");
    }

    @Test public void editMySchoolPrefectureAndGenderSavesThemAfterTheSchoolNotice() {
        MainActivity main = AppDriver.signUp("Sae").get();
        long me = AppDriver.get(SessionManager.class).getCurrentUser().getId();
        ProfileDetailActivity editor = openEditor(main);
        // The prefecture picker is an AlertDialog list. Position 13's label is read before the
        // click so the expected server string can be built from it.
        editor.findViewById(ViewIds.textPrefecture).performClick();
        ListView places = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        String place = places.getItemAtPosition(13).toString();
        places.performItemClick(places.getChildAt(13), 13, 13);
        editor.findViewById(ViewIds.textGender).performClick();
        // The gender popup item is matched by the third entry of the sex array, read from
        // resources.
        String gender = editor.getResources().getStringArray(R.array.sex)[2];
        pickFromPopup(gender);
        editor.findViewById(ViewIds.textSchoolType).performClick();
        pickFromPopup(editor.getString(R.string.school_type_high_school));
        editor.findViewById(ViewIds.textGrade).performClick();
        // The third grade item's title is read first, then picked by that same title.
        String grade = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu().getMenu().getItem(2).getTitle().toString();
        pickFromPopup(grade);
        FollowSearchTest.clickMenu(editor, editor.getString(R.string.common_save));
        // a changed school asks to be understood first
        AppDriver.clickDialogButton(editor.getString(R.string.common_understand));
        AppDriver.idleUntil(editor::isFinishing);
        assertTrue(editor.isFinishing());
        // The expected string pairs the chosen prefecture with gender 1, school type 1 and grade
        // 2, which the test expects the server to store for the sex array's third entry, the
        // high-school choice and the third grade item.
        assertEquals(place + " gender 1 school type 1 grade 2", fixtures.placeAndSchool(me));
    }
}
