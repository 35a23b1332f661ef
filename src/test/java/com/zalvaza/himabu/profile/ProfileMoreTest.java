/*
 * Robolectric tests that drive the app's screens against the stub server held by ServerTest.
 * Fixtures seed users, reviews, groups and posts on the server, and AppDriver signs a new user up
 * and steps the UI. Each test then checks what the app shows or holds, or what the server
 * recorded. One ProfileFixtures instance is built before any test runs and is reused by all of
 * them. Besides the tests, the class offers helpers other tests can reuse: pull for a
 * swipe-to-refresh, and access to Kotlin's per-thread default random source so a test can fix its
 * draws.
 */
package com.zalvaza.himabu.profile;

import static com.zalvaza.himabu.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zalvaza.himabu.ServerTest;
import com.zalvaza.himabu.AppDriver;
import com.zalvaza.himabu.R;
import com.zalvaza.himabu.ViewIds;
import com.zalvaza.himabu.group.GroupTest;
import com.zalvaza.himabu.group.activity.GroupActivity;
import com.zalvaza.himabu.main.MainActivity;
import com.zalvaza.himabu.model.SuggestedUsers;
import com.zalvaza.himabu.post.timeline.TimelineFragment;
import com.zalvaza.himabu.profile.activity.ProfileActivity;
import com.zalvaza.himabu.review.activity.ReviewActivity;
import com.zalvaza.himabu.search.SearchActivity;
import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.server.GroupAdmin;
import stubs.server.ProfileFixtures;
import stubs.server.ReportDesk;

/** My profile's badges and reviews, the follow dialog of a joined group, the timeline's suggestions and the bio search. */
@RunWith(RobolectricTestRunner.class)
public class ProfileMoreTest extends ServerTest {
    private static ProfileFixtures fixtures;

    @BeforeClass public static void prepareServer() throws Exception {
        fixtures = new ProfileFixtures(server);
    }

    @Test public void myProfileShowsMyLoginStreakBadgeAndMyReviewsWithTheCountOfPendingOnes() {
        // Sumi's review is approved below and Toki's is left pending, so the profile must show one
        // of them and only count the other.
        long friend = fixtures.user("Sumi", "", false), newcomer = fixtures.user("Toki", "", false);
        MainActivity main = AppDriver.signUp("Kiri").get();
        long me = AppDriver.me();
        // The 7 passed here is the figure the streak badge is expected to show below.
        fixtures.loggedIn(me, 0, 7);
        ReportDesk desk = new ReportDesk(server);
        desk.approve(desk.review(friend, me, "kind and funny"));
        desk.review(newcomer, me, "we just met");
        View profile = ProfileTest.profileTab(main);
        // on its reviews tab, my profile is pulled down to refresh: my profile and that tab reload
        ((RecyclerView) profile.findViewById(ViewIds.recyclerTabs)).getChildAt(1).performClick();
        pull(profile.findViewById(ViewIds.refreshLayout));
        TextView streak = profile.findViewById(ViewIds.textBadgeLoginStreak);
        String days = main.getString(R.string.profile_user_login_days, 7);
        // Waits until the badge is both shown and formatted with 7; the asserts after it repeat
        // the same condition.
        AppDriver.idleUntil(() -> streak.isShown() && days.contentEquals(streak.getText()));
        assertTrue(streak.isShown());
        assertEquals(days, streak.getText().toString());
        // review_unaccepted_count formatted with 1: only Toki's review awaits approval.
        String pending = main.getString(R.string.review_unaccepted_count, 1);
        AppDriver.idleUntil(() -> texts(profile).contains("kind and funny") && texts(profile).contains(pending));
        // The texts are passed as the message, so a failure prints everything the profile shows.
        // The pending review's own text must stay hidden while its count appears.
        assertTrue(texts(profile), texts(profile).contains("kind and funny") && !texts(profile).contains("we just met"));
        // the header opens my pending reviews
        FollowSearchTest.clickText(profile, pending);
        // The header click starts ReviewActivity from the main screen, and the pending review must
        // be listed there.
        ReviewActivity reviews = AppDriver.follow(main, ReviewActivity.class);
        View root = reviews.getWindow().getDecorView();
        AppDriver.idleUntil(() -> texts(root).contains("we just met"));
        assertTrue(texts(root), texts(root).contains("we just met"));
    }

    /** Pulls the list down to refresh, as a finger does: its refresh listener is told. */
    public static void pull(SwipeRefreshLayout layout) {
        try {
            // mListener is the layout's private listener field, read by reflection because
            // SwipeRefreshLayout has a setter for it but no getter.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            // setRefreshing(true) on its own shows the spinner without telling the listener, so
            // onRefresh is then called directly, in the same order a gesture produces.
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test here instead of being declared by every
            // caller.
            throw new AssertionError(e);
        }
        // The condition is already true, so the call is made for its idling step, giving work
        // posted by onRefresh a chance to run.
        AppDriver.idleUntil(() -> true);
    }

    @Test public void joiningAGroupOffersItsTopMembersToFollow() {
        // One post is added so the group's timeline has something to load before joining.
        long group = GroupAdmin.addGroup(server, "Kite lead", "Kite flyers", 3L, false);
        for (int i = 1; i <= 8; i++) GroupAdmin.addMember(server, group, "Kiter " + i);
        GroupAdmin.addPost(server, group, "windy on Sunday");
        GroupActivity screen = GroupTest.openGroup("Flyer", "Kite flyers");
        long me = AppDriver.me();
        // Waits for the join button and for the timeline to hold the seeded post before the join
        // click.
        AppDriver.idleUntil(() -> screen.findViewById(ViewIds.layoutButtonJoin).isShown() && timelineShows(screen));
        AppDriver.click(screen.getWindow().getDecorView(), ViewIds.buttonJoin);
        // Joining shows the recommend_follow_dialog fragment; the test waits for it, then for its
        // list to include Kiter 3.
        AppDriver.idleUntil(() -> AppDriver.fragment(screen, "recommend_follow_dialog") != null);
        View dialog = AppDriver.fragment(screen, "recommend_follow_dialog").requireView();
        AppDriver.idleUntil(() -> texts(dialog).contains("Kiter 3"));
        // every top member comes selected (me among them); one is left out
        FollowSearchTest.clickText(dialog, "Kiter 3");
        TextView follow = dialog.findViewById(ViewIds.buttonFollow);
        // recommend_follow_button_group formatted with 9 is the label expected once Kiter 3 is
        // deselected.
        assertEquals(screen.getString(R.string.recommend_follow_button_group, 9), follow.getText().toString());
        AppDriver.click(dialog, ViewIds.buttonFollow);
        long lead = fixtures.idOf("Kite lead"), left = fixtures.idOf("Kiter 3"), kept = fixtures.idOf("Kiter 5");
        // The lead's follow state is polled as the sign that the follow reached the server. Kiter
        // 5 stands for the members left selected, and Kiter 3 must stay unfollowed.
        AppDriver.idleUntil(() -> fixtures.followState(me, lead).equals("following"));
        assertEquals("following", fixtures.followState(me, lead));
        assertEquals("following", fixtures.followState(me, kept));
        assertEquals("none", fixtures.followState(me, left));
        // The dialog is expected to close after following.
        AppDriver.idleUntil(() -> ((DialogFragment) AppDriver.fragment(screen, "recommend_follow_dialog")) == null);
    }

    private static boolean timelineShows(GroupActivity group) {
        // Null until the group screen adds its timeline under this tag. Otherwise the result is
        // true only once the adapter holds at least one post.
        TimelineFragment timeline = (TimelineFragment) group.getSupportFragmentManager().findFragmentByTag("group_timeline_fragment");
        return timeline != null && !timeline.getAdapter().getPosts().isEmpty();
    }

    /**
     * Kotlin's default Random here (kotlin-stdlib 1.7 without its jdk7/jdk8 parts) is FallbackThreadLocalRandom: a
     * java.util.Random per thread, kept in its ThreadLocal. The timeline's presenter draws from it on the main thread.
     */
    @SuppressWarnings("unchecked")
    public static ThreadLocal<java.util.Random> kotlinRandomOfThisThread() throws ReflectiveOperationException {
        // A static field read with a null receiver; setAccessible lets the reflective reads pass
        // access checks.
        Field field = kotlin.random.Random.class.getDeclaredField("defaultRandom");
        field.setAccessible(true);
        Object fallback = field.get(null);
        // implStorage is looked up on the fallback's own runtime class. Its ThreadLocal is
        // returned as it is, so a value set on it replaces this thread's Random, and the cast is
        // unchecked, hence the suppression.
        Field storage = fallback.getClass().getDeclaredField("implStorage");
        storage.setAccessible(true);
        return (ThreadLocal<java.util.Random>) storage.get(fallback);
    }

    /** Draws that never fall on the one in three that hides the suggestions, and pick today's recommended ones. */
    public static final class RecommendedDraws extends java.util.Random {
        @Override public int nextInt(int bound) {
            // Every bounded draw is the top of its range, for example 2 when the bound is 3, so
            // the presenter's choices repeat run after run.
            return bound - 1;
        }

        @Override public boolean nextBoolean() {
            return true;
        }
    }

    private static List<String> suggested(UserFollowManager follows) {
        SuggestedUsers users = follows.getSuggestedUsers();
        // Null before any suggestions arrive is mapped to an empty list, so a wait can poll this
        // before loading ends.
        return users == null ? List.of() : users.getUsers().stream().map(u -> u.getNickname()).collect(Collectors.toList());
    }

    @Test public void theTimelineLoadsTodaysRecommendedUsersFromTheServer() throws Exception {
        fixtures.user("Yume", "", false);
        // Tsuki gets login data while Yume gets none; the test expects Yume among the suggestions
        // and Tsuki not.
        fixtures.loggedIn(fixtures.user("Tsuki", "", false), 3, 1);
        ThreadLocal<java.util.Random> draws = kotlinRandomOfThisThread();
        // The fixed draws go in before sign-up. The presenter draws from this thread's Random,
        // because Robolectric runs the test on the main thread, and it may draw as soon as the
        // main screen starts.
        draws.set(new RecommendedDraws());
        try {
            AppDriver.signUp("Mako");
            UserFollowManager follows = AppDriver.get(UserFollowManager.class);
            AppDriver.idleUntil(() -> suggested(follows).contains("Yume"));
            // The suggestions must be of the Recommended type, not another kind.
            assertEquals(SuggestedUsers.SuggestType.Recommended, follows.getSuggestedUsers().getType());
            List<String> names = suggested(follows);
            // The signed-up user, Mako, must not be suggested to themselves.
            assertTrue(names.toString(), names.contains("Yume") && !names.contains("Tsuki") && !names.contains("Mako"));
        } finally {
            // remove drops RecommendedDraws, so this thread's next use of Kotlin's default random
            // gets a new Random from the ThreadLocal's initial value, and later tests are not
            // fixed.
            draws.remove();
        }
    }

    @Test public void anotherUsersProfileListsTheirGroupsAndOpensOne() {
        long other = fixtures.user("Tae", "", false);
        // A group belonging to Tae, so that it is listed on Tae's profile.
        GroupAdmin.addGroupOf(server, other, "Tea ceremony club", false);
        MainActivity main = AppDriver.signUp("Hoshi").get();
        ProfileActivity profile = FollowSearchTest.openProfileFromSearch(main, "Tae");
        View root = profile.getWindow().getDecorView();
        ((RecyclerView) profile.findViewById(ViewIds.recyclerTabs)).getChildAt(2).performClick();
        // Tab index 2 is the groups tab, and the wait covers the list loading from the server.
        AppDriver.idleUntil(() -> texts(root).contains("Tea ceremony club"));
        FollowSearchTest.clickText(root, "Tea ceremony club");
        // The tap starts GroupActivity from the profile, and its screen must show the group's
        // name.
        GroupActivity group = AppDriver.follow(profile, GroupActivity.class);
        AppDriver.idleUntil(() -> texts(group.getWindow().getDecorView()).contains("Tea ceremony club"));
        assertTrue(texts(group.getWindow().getDecorView()).contains("Tea ceremony club"));
    }

    @Test public void searchUsersByTheirBio() {
        // Only Ami's bio contains origami, so a bio search for it must keep Ami and drop Uki.
        fixtures.user("Ami", "folds origami cranes", false);
        fixtures.user("Uki", "plays shogi", false);
        MainActivity main = AppDriver.signUp("Sei").get();
        SearchActivity search = FollowSearchTest.openSearch(main);
        View root = search.getWindow().getDecorView();
        // The unfiltered list with Uki is awaited first, so Uki's later absence comes from the
        // search and not from an unfinished load. The trailing newline keeps the match to text
        // that ends right after the name.
        AppDriver.idleUntil(() -> texts(root).contains("Uki\n"));
        FollowSearchTest.searchFor(search, ViewIds.editBio, "origami");
        AppDriver.idleUntil(() -> !texts(root).contains("Uki\n"));
        assertTrue(texts(root), texts(root).contains("Ami\n") && !texts(root).contains("Uki\n"));
    }
}
