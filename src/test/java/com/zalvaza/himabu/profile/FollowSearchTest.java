/*
 * Drives the app through Robolectric against the stub server: each test seeds users and relations
 * through ProfileFixtures, signs up a fresh user with AppDriver, then taps through search,
 * profile, notification and settings screens. Before asserting, each test waits until the server's
 * state or the text on screen has changed. The static helpers for menus, text rows, dialogs,
 * opening search, opening a profile from the search results and the notifications tab are also
 * used by ProfileEditTest. After a tap, most helpers call AppDriver.idleUntil so that queued
 * main-thread work and server replies can settle before the next step. menuItem and clickMenu
 * share the static menu field, so a menu item is always performed through the MenuBuilder that was
 * built for it.
 */
package com.zalvaza.himabu.profile;

import static com.zalvaza.himabu.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.zalvaza.himabu.ServerTest;
import com.zalvaza.himabu.block.BlockingActivity;
import com.zalvaza.himabu.common.dialog.BottomSheetMenuDialog;
import com.zalvaza.himabu.setting.activity.UserManageSettingActivity;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import com.zalvaza.himabu.follow.activity.FollowRequestActivity;
import com.zalvaza.himabu.AppDriver;
import com.zalvaza.himabu.R;
import com.zalvaza.himabu.ViewIds;
import com.zalvaza.himabu.account.SessionManager;
import com.zalvaza.himabu.main.MainActivity;
import com.zalvaza.himabu.profile.activity.ProfileActivity;
import com.zalvaza.himabu.search.SearchActivity;
import com.zalvaza.himabu.search.SearchRecommendedUserFragment;
import com.zalvaza.himabu.search.ranking.SearchRankingUserFragment;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import stubs.server.ProfileFixtures;

/** Search, other users' profiles, follow and block, from the main screen against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class FollowSearchTest extends ServerTest {
    /**
     * Created once per class over the inherited server and reused by every test; within this
     * class, each test seeds users under nicknames that no other test in the class uses.
     */
    private static ProfileFixtures fixtures;

    /**
     * Runs once before the class's tests; every fixture call below writes through this one object
     * straight to the server, not through the app.
     */
    @BeforeClass public static void prepareServer() throws Exception {
        fixtures = new ProfileFixtures(server);
    }

    /** The app's effect sounds (MediaPlayer on a raw resource) play as on a device. */
    @Before public void soundsPlay() {
        // Returning an empty MediaInfo for any data source lets Robolectric's MediaPlayer shadow
        // prepare and play, so screens that play a sound on a tap go on normally.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /**
     * Written by menuItem and read by clickMenu, so clickMenu must act on the menu that menuItem
     * has just rebuilt, never on one left over from an earlier call.
     */
    private static MenuBuilder menu;

    /** The options menu item of this title, as the action bar shows it. */
    static MenuItem menuItem(FragmentActivity activity, String title) {
        // A fresh menu each time, passed through the activity's own create and prepare callbacks,
        // so the returned item carries its current state; ProfileEditTest polls isEnabled on the
        // save item this way.
        menu = new MenuBuilder(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        for (int i = 0; i < menu.size(); i++) {
            // Exact title match, and the first match wins; contentEquals also accepts titles that
            // are spanned CharSequences rather than Strings.
            if (title.contentEquals(menu.getItem(i).getTitle())) return menu.getItem(i);
        }
        // Thrown as an AssertionError so that JUnit reports a plain test failure naming the
        // missing title.
        throw new AssertionError("no menu item " + title);
    }

    /** Taps the options menu item of this title, as the action bar does. */
    public static void clickMenu(FragmentActivity activity, String title) {
        MenuItem item = menuItem(activity, title);
        // The item is performed on the same MenuBuilder that menuItem created, which the static
        // field guarantees.
        menu.performItemAction(item, 0);
        // A condition that holds at once: used throughout these tests only as a settle step after
        // a tap.
        AppDriver.idleUntil(() -> true);
    }

    /** Taps the row (the nearest clickable view) that shows this text. */
    public static void clickText(View root, String text) {
        // The search matches the whole text only; the failure message dumps every text under root
        // to show what was on screen.
        View view = find(root, text);
        if (view == null) throw new AssertionError("no " + text + " in\n" + texts(root));
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        AppDriver.idleUntil(() -> true);
    }

    /**
     * Depth-first search in child order; it returns the first TextView that is shown and whose
     * entire text equals the given string. isShown rules out views hidden directly or through an
     * ancestor, such as the labels of tabs not on screen. A partial match does not count: "Saki"
     * does not match "Saki2"; findContaining is the partial-match twin.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Answers the dialog on screen with its positive button. */
    public static void confirm() {
        // The latest dialog Robolectric saw shown, so confirm answers whatever dialog the previous
        // step opened; the two branches cover the AndroidX and the platform AlertDialog classes.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        AppDriver.idleUntil(() -> true);
    }

    /** The search screen from the timeline tab's menu. */
    static SearchActivity openSearch(MainActivity main) {
        // Opens search through the timeline's search menu item rather than by starting
        // SearchActivity directly, so the screen opens the way the app opens it.
        clickMenu(main, main.getString(R.string.common_search));
        return AppDriver.follow(main, SearchActivity.class);
    }

    /** Opens the search screen's dialog, types text into its field and taps its search button. */
    public static void searchFor(SearchActivity search, int field, String text) {
        // The textSearch id serves twice: on the search screen it opens the "search_dialog"
        // fragment, and inside that dialog it submits, so the second click is limited to the
        // dialog's view.
        AppDriver.click(search.getWindow().getDecorView(), ViewIds.textSearch);
        View dialog = AppDriver.fragment(search, "search_dialog").requireView();
        ((EditText) dialog.findViewById(field)).setText(text);
        AppDriver.click(dialog, ViewIds.textSearch);
    }

    /** Another user's profile, opened from the results of a search for the nickname. */
    public static ProfileActivity openProfileFromSearch(MainActivity main, String nickname) {
        SearchActivity search = openSearch(main);
        searchFor(search, ViewIds.editNickname, nickname);
        // The search button shows the nickname at once; the results list shows it when the answer is in.
        View results = search.findViewById(R.id.container);
        // Requiring a newline after the nickname matches it as a whole entry of texts(), so "Sora"
        // matches the result row but not a longer name that starts with it.
        AppDriver.idleUntil(() -> texts(results).contains(nickname + "\n"));
        clickText(results, nickname);
        ProfileActivity profile = AppDriver.follow(search, ProfileActivity.class);
        // The profile screen loads its own data, so its window is awaited separately before the
        // activity is returned.
        AppDriver.idleUntil(() -> texts(profile.getWindow().getDecorView()).contains(nickname + "\n"));
        return profile;
    }

    @Test public void anotherUsersProfileOpensFromTheSearchResults() {
        // The third argument marks a private account; the second is the profile text this test
        // expects to see.
        fixtures.user("Sora", "likes cats", false);
        MainActivity main = AppDriver.signUp("Riku").get();
        ProfileActivity profile = openProfileFromSearch(main, "Sora");
        String shown = texts(profile.getWindow().getDecorView());
        assertTrue(shown, shown.contains("likes cats"));
        // A toolbar title showing the searched nickname proves that the opened profile is Sora's
        // and not the signed-in Riku's.
        assertEquals("Sora", ((TextView) profile.findViewById(ViewIds.toolbarTitle)).getText().toString());
    }

    @Test public void followThenUnfollowFromTheProfile() throws InterruptedException {
        // other is the server-side id of Kai; followState is read straight from the server, so the
        // asserts check what the app sent, not what it draws.
        long other = fixtures.user("Kai", "", false);
        MainActivity main = AppDriver.signUp("Mio").get();
        long me = AppDriver.get(SessionManager.class).getCurrentUser().getId();
        ProfileActivity profile = openProfileFromSearch(main, "Kai");
        View follow = profile.findViewById(ViewIds.buttonFollow);
        follow.performClick();
        // The server's state and the button's label are awaited one after the other, because the
        // label can redraw after the server has already changed.
        AppDriver.idleUntil(() -> fixtures.followState(me, other).equals("following"));
        assertEquals("following", fixtures.followState(me, other));
        AppDriver.idleUntil(() -> texts(follow).contains(profile.getString(R.string.follow_added)));
        assertTrue(texts(follow), texts(follow).contains(profile.getString(R.string.follow_added)));
        Thread.sleep(1100); // the button ignores a second tap within a second
        follow.performClick();
        // When already following, tapping the button opens a confirmation dialog; this settle step
        // lets it show before confirm() presses its positive button.
        AppDriver.idleUntil(() -> true);
        confirm();
        AppDriver.idleUntil(() -> fixtures.followState(me, other).equals("none"));
        assertEquals("none", fixtures.followState(me, other));
    }

    @Test public void followingAPrivateAccountSendsARequest() {
        long other = fixtures.user("Nao", "", true);
        MainActivity main = AppDriver.signUp("Aoi").get();
        long me = AppDriver.get(SessionManager.class).getCurrentUser().getId();
        ProfileActivity profile = openProfileFromSearch(main, "Nao");
        View follow = profile.findViewById(ViewIds.buttonFollow);
        follow.performClick();
        AppDriver.idleUntil(() -> texts(follow).contains(profile.getString(R.string.follow_requesting)));
        // A private target leaves the relation "pending" instead of "following", and the button
        // shows the requesting label instead of the added one.
        assertEquals("pending", fixtures.followState(me, other));
        assertTrue(texts(follow), texts(follow).contains(profile.getString(R.string.follow_requesting)));
    }

    @Test public void myFollowersAndFollowingsListInMyProfileTabs() {
        long fan = fixtures.user("Aki", "", false), idol = fixtures.user("Kou", "", false);
        MainActivity main = AppDriver.signUp("Emi").get();
        long me = AppDriver.get(SessionManager.class).getCurrentUser().getId();
        fixtures.follow(fan, me, false);
        fixtures.follow(me, idol, false);
        View profile = ProfileTest.profileTab(main);
        RecyclerView tabs = profile.findViewById(ViewIds.recyclerTabs);
        // Tab-strip children 2 and 3 are the followers and followings lists, as the names awaited
        // after each tap show; the indices depend on the order in which the profile builds its
        // tabs.
        tabs.getChildAt(2).performClick();
        AppDriver.idleUntil(() -> texts(profile).contains("Aki\n"));
        assertTrue(texts(profile), texts(profile).contains("Aki\n"));
        tabs.getChildAt(3).performClick();
        AppDriver.idleUntil(() -> texts(profile).contains("Kou\n"));
        assertTrue(texts(profile), texts(profile).contains("Kou\n"));
    }

    @Test public void blockFromAnotherUsersProfileMenu() {
        long other = fixtures.user("Eri", "", false);
        MainActivity main = AppDriver.signUp("Jun").get();
        long me = AppDriver.get(SessionManager.class).getCurrentUser().getId();
        ProfileActivity profile = openProfileFromSearch(main, "Eri");
        clickMenu(profile, profile.getString(R.string.account_setting_title));
        // The settings item opens a bottom sheet tagged "menu"; its rows live in the sheet's own
        // dialog window, so the text search starts from that window's decor view and not the
        // activity's.
        BottomSheetMenuDialog sheet = (BottomSheetMenuDialog) AppDriver.fragment(profile, "menu");
        clickText(sheet.requireDialog().getWindow().getDecorView(), profile.getString(R.string.profile_menu_block));
        confirm();
        AppDriver.idleUntil(() -> fixtures.blocks(me, other));
        assertTrue(fixtures.blocks(me, other));
        // Blocking also closes the profile, which is checked only after the block has reached the
        // server.
        AppDriver.idleUntil(profile::isFinishing);
        assertTrue(profile.isFinishing());
    }

    @Test public void searchUsersByNickname() {
        fixtures.user("Saki", "loves tennis", false);
        fixtures.user("Taku", "", false);
        MainActivity main = AppDriver.signUp("Hina").get();
        SearchActivity search = openSearch(main);
        View root = search.getWindow().getDecorView();
        // Taku is on the list before any search; waiting for him first makes his later
        // disappearance a sure sign that the filtered answer has arrived.
        AppDriver.idleUntil(() -> texts(root).contains("Taku\n"));
        // The lower-case partial "sak" must still find Saki, so the nickname search is expected to
        // ignore case and match part of a name.
        searchFor(search, ViewIds.editNickname, "sak");
        AppDriver.idleUntil(() -> !texts(root).contains("Taku\n"));
        String shown = texts(root);
        assertTrue(shown, shown.contains("Saki\n") && shown.contains("loves tennis"));
        assertTrue(shown, !shown.contains("Taku\n"));
    }

    @Test public void theNextPageOfSearchResultsFollowsTheLastUserOfThePageBefore() {
        fixtures.user("Bystander", "", false);
        // 35 matching users, each given its own login value from i, which fixes their order in the
        // results; Bystander does not match "Pager".
        for (int i = 1; i <= 35; i++) fixtures.loggedIn(fixtures.user("Pager" + i, "", false), i, 1);
        MainActivity main = AppDriver.signUp("Scroller").get();
        SearchActivity search = openSearch(main);
        View root = search.getWindow().getDecorView();
        AppDriver.idleUntil(() -> texts(root).contains("Bystander\n"));
        searchFor(search, ViewIds.editNickname, "Pager");
        // Bystander being gone proves the filtered answer replaced the first list, and Pager1
        // being present proves that answer is not empty.
        AppDriver.idleUntil(() -> !texts(root).contains("Bystander\n") && texts(root).contains("Pager1\n"));
        RecyclerView list = search.findViewById(R.id.container).findViewById(ViewIds.recycleView);
        int firstPage = list.getAdapter().getItemCount(); // Pager1 to Pager30, the newest logins first
        // Scrolling to the last row of the first page asks the list for more; framesUntil advances
        // frames so the list can lay out and reach its end.
        list.scrollToPosition(firstPage - 1);
        com.zalvaza.himabu.chat.ChatTest.framesUntil(() -> list.getAdapter().getItemCount() > firstPage);
        // Exactly five rows are appended: 35 matches minus the 30 already shown on the first page.
        assertEquals(firstPage + 5, list.getAdapter().getItemCount()); // Pager31 to Pager35
    }

    /** The notifications tab (the fourth) of the main screen, once it shows this text. */
    public static View notificationsTab(MainActivity main, String waitFor) {
        ((BottomNavigationView) main.findViewById(ViewIds.bottomNavigationView)).setSelectedItemId(3);
        // The tab's fragment is found by its "main_tab_3" tag after the bottom navigation selects
        // the item with id 3.
        View tab = AppDriver.fragment(main, "main_tab_3").requireView();
        AppDriver.idleUntil(() -> texts(tab).contains(waitFor));
        return tab;
    }

    @Test public void acceptAFollowRequestFromTheNotificationsTab() {
        MainActivity main = AppDriver.signUp("Rin").get();
        long me = AppDriver.get(SessionManager.class).getCurrentUser().getId();
        long fan = fixtures.user("Taro", "", false);
        // true makes this a pending request from Taro to me, which the notifications tab is
        // expected to list.
        fixtures.follow(fan, me, true);
        View tab = notificationsTab(main, "Taro");
        // The notification row holds Taro's name inside a longer sentence, so a partial match is
        // used instead of clickText.
        clickContaining(tab, "Taro");
        FollowRequestActivity requests = AppDriver.follow(main, FollowRequestActivity.class);
        View root = requests.getWindow().getDecorView();
        AppDriver.idleUntil(() -> texts(root).contains("Taro\n"));
        // With only Taro's request on screen, the first accept icon in the window belongs to his
        // row.
        AppDriver.click(root, ViewIds.imageAccept);
        AppDriver.idleUntil(() -> fixtures.followState(fan, me).equals("following"));
        assertEquals("following", fixtures.followState(fan, me));
    }

    /** Taps the row (the nearest clickable view) whose text contains this. */
    public static void clickContaining(View root, String text) {
        // Same as clickText except that the row's text only has to contain the given string.
        View view = findContaining(root, text);
        if (view == null) throw new AssertionError("no " + text + " in\n" + texts(root));
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        AppDriver.idleUntil(() -> true);
    }

    private static View findContaining(View view, String text) {
        // The first shown TextView in depth-first order whose text contains the given string.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findContaining(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test public void unblockFromTheBlockedList() {
        long other = fixtures.user("Gen", "", false);
        MainActivity main = AppDriver.signUp("Ayu").get();
        long me = AppDriver.get(SessionManager.class).getCurrentUser().getId();
        // The block is seeded straight on the server, so the list must load it from there.
        fixtures.block(me, other);
        // Settings > user management (the settings open from my own profile's menu)
        UserManageSettingActivity settings = Robolectric.buildActivity(UserManageSettingActivity.class).setup().get();
        clickText(settings.getWindow().getDecorView(), settings.getString(R.string.blocking_users));
        BlockingActivity blocked = AppDriver.follow(settings, BlockingActivity.class);
        View root = blocked.getWindow().getDecorView();
        AppDriver.idleUntil(() -> texts(root).contains("Gen\n"));
        assertTrue(texts(root), texts(root).contains("Gen\n"));
        // The single row's action button unblocks Gen; the server's state is checked first, then
        // the row's removal from the list.
        AppDriver.click(root, ViewIds.actionButton);
        AppDriver.idleUntil(() -> !fixtures.blocks(me, other));
        assertTrue(!fixtures.blocks(me, other));
        AppDriver.idleUntil(() -> !texts(root).contains("Gen\n"));
        assertTrue(texts(root), !texts(root).contains("Gen\n"));
    }

    /** The recommended tab's list, once the search screen has made it. */
    private static SearchRecommendedUserFragment recommendedTab(SearchActivity search) {
        // Looks only one level deep: the search screen's fragments host the tabs in their child
        // managers. A tab counts only once its view exists, so callers poll until the pager has
        // created it.
        for (Fragment tabs : search.getSupportFragmentManager().getFragments()) {
            for (Fragment tab : tabs.getChildFragmentManager().getFragments()) {
                if (tab instanceof SearchRecommendedUserFragment && tab.getView() != null) return (SearchRecommendedUserFragment) tab;
            }
        }
        return null;
    }

    @Test public void followAllRecommendedUsers() {
        long a = fixtures.user("Mei", "", false), b = fixtures.user("Ken", "", false);
        MainActivity main = AppDriver.signUp("Nana").get();
        long me = AppDriver.get(SessionManager.class).getCurrentUser().getId();
        SearchActivity search = openSearch(main);
        View root = search.getWindow().getDecorView();
        ((TabLayout) search.findViewById(ViewIds.tabLayout)).getTabAt(1).select();
        // Selecting tab 1 makes the pager create the recommended tab, which may not exist at once,
        // hence the wait.
        AppDriver.idleUntil(() -> recommendedTab(search) != null);
        View tab = recommendedTab(search).requireView();
        AppDriver.idleUntil(() -> texts(tab).contains("Mei\n") && texts(tab).contains("Ken\n"));
        AppDriver.click(root, ViewIds.buttonFollowAll);
        // Both seeded users must be following on the server, so the follow-all button is checked
        // to cover every listed recommendation.
        AppDriver.idleUntil(() -> fixtures.followState(me, a).equals("following") && fixtures.followState(me, b).equals("following"));
        assertEquals("following", fixtures.followState(me, a));
        assertEquals("following", fixtures.followState(me, b));
    }

    @Test public void theRookieRankingListsTheUsersWhoGainedFollowers() {
        long star = fixtures.user("Hiro", "", false);
        fixtures.follow(fixtures.user("Fan1", "", false), star, false);
        MainActivity main = AppDriver.signUp("Uta").get();
        SearchActivity search = openSearch(main);
        ((TabLayout) search.findViewById(ViewIds.tabLayout)).getTabAt(2).select();
        // Gives the pager one settle step to create the ranking fragment before the recursive find
        // looks for it.
        AppDriver.idleUntil(() -> true);
        View ranking = find(search.getSupportFragmentManager(), SearchRankingUserFragment.class).requireView();
        AppDriver.idleUntil(() -> texts(ranking).contains("Hiro"));
        String shown = texts(ranking);
        // Hiro gained a follower and Fan1 none, so only Hiro may be listed.
        assertTrue(shown, shown.contains("Hiro") && !shown.contains("Fan1"));
    }

    /**
     * Depth-first through each fragment and every nested child manager, returning the first
     * instance of cls. Unlike recommendedTab, it does not require a created view, so requireView
     * at the call site throws if the view is not made yet.
     */
    private static Fragment find(FragmentManager fragments, Class<?> cls) {
        for (Fragment f : fragments.getFragments()) {
            if (cls.isInstance(f)) return f;
            Fragment inner = find(f.getChildFragmentManager(), cls);
            if (inner != null) return inner;
        }
        return null;
    }
}
