/*
 * Drives the app's group screens through Robolectric against a stub server, checking each result
 * both on screen and in the server's records through GroupAdmin. Each test signs up a fresh user
 * and turns the main screen to its groups tab, then browses, opens, joins, leaves, creates,
 * searches or posts. The static helpers chain: groupsTab selects the tab and waits for the
 * category pager's adapter. page then turns the pager and waits until that page's fragment has a
 * view, and clickText finds a shown text under that view and clicks it. Steps that start server
 * work are followed by idleUntil, because the screens fill in only after the stub server answers.
 */
package com.zalvaza.himabu.group;

import static com.zalvaza.himabu.AppDriver.texts;
import static com.zalvaza.himabu.AppDriver.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import com.yalantis.ucrop.UCropActivity;
import java.io.File;
import java.io.FileOutputStream;
import org.robolectric.shadows.ShadowActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalvaza.himabu.ServerTest;
import com.zalvaza.himabu.AppDriver;
import com.zalvaza.himabu.R;
import com.zalvaza.himabu.ViewIds;
import com.zalvaza.himabu.adapter.FragmentCacheAdapter;
import com.zalvaza.himabu.common.dialog.BottomSheetMenuDialog;
import com.zalvaza.himabu.group.activity.CreateGroupActivity;
import com.zalvaza.himabu.group.activity.GroupActivity;
import com.zalvaza.himabu.group.activity.GroupInfoActivity;
import com.zalvaza.himabu.group.activity.GroupSearchActivity;
import com.zalvaza.himabu.imagesearch.ImageSearchActivity;
import com.zalvaza.himabu.main.MainActivity;
import com.zalvaza.himabu.account.SessionManager;
import com.zalvaza.himabu.post.create.CreatePostActivity;
import com.zalvaza.himabu.post.timeline.TimelineFragment;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import stubs.server.GroupAdmin;

/** Groups as a new user finds them: the groups tab, a group, joining and leaving, creating one (with a cover from the photo search), searching. */
@RunWith(RobolectricTestRunner.class)
public class GroupTest extends ServerTest {
    /** Clicks the shown text, or the nearest of its parents that handles clicks. */
    static void clickText(View root, String text) {
        // find walks the tree depth first, so when a text is repeated, the first shown match in
        // child order is the one clicked.
        View view = find(root, text);
        while (view != null && !view.hasOnClickListeners()) view = view.getParent() instanceof View ? (View) view.getParent() : null;
        // Fails both when no ancestor has a listener and when performClick reports that it did
        // nothing, so a missed click cannot pass silently.
        if (view == null || !view.performClick()) throw new AssertionError("nothing handles a click on " + text);
        idleUntil(() -> true);
    }

    private static View find(View view, String text) {
        // Only shown text views match, so texts on hidden pager pages or hidden views are passed
        // over. contentEquals compares against the CharSequence without turning it into a String.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            // Children are tried in index order, and the first subtree with a match returns at
            // once; null means nothing in this subtree matched.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A new user opens the group of that topic from the All page of the groups tab. */
    public static GroupActivity openGroup(String nickname, String topic) {
        MainActivity main = groupsTab(nickname);
        // This class treats index 1 as the page listing every group; page 0 is the one the member
        // tests open for groups the user already belongs to.
        View all = page(main, 1);
        // The list fills only after the server answers, so the click waits until the topic is on
        // screen; clicking earlier would make clickText throw.
        idleUntil(() -> texts(all).contains(topic));
        clickText(all, topic);
        return AppDriver.follow(main, GroupActivity.class);
    }

    /** The main screen of a new user, on its groups tab. */
    static MainActivity groupsTab(String nickname) {
        return groupsTab(AppDriver.signUp(nickname).get());
    }

    /** The main screen, turned to its groups tab. */
    public static MainActivity groupsTab(MainActivity main) {
        ((BottomNavigationView) main.findViewById(ViewIds.bottomNavigationView)).setSelectedItemId(1);
        // Selecting item 1 of the bottom navigation swaps fragments. The pager and its adapter
        // exist only once that fragment is attached, and page() casts that adapter, so both are
        // awaited before returning.
        idleUntil(() -> main.findViewById(ViewIds.categoryViewPager) != null
                && ((ViewPager) main.findViewById(ViewIds.categoryViewPager)).getAdapter() != null);
        return main;
    }

    /** The page of the groups tab at index, shown. */
    public static View page(MainActivity main, int index) {
        // Turning the pager first makes it create the fragment at that index, which the adapter
        // then hands back through getFragment.
        ViewPager pager = main.findViewById(ViewIds.categoryViewPager);
        pager.setCurrentItem(index);
        FragmentCacheAdapter adapter = (FragmentCacheAdapter) pager.getAdapter();
        // Both the fragment and its view are awaited, because a fragment can be cached before its
        // view is made; requireView below then finds the view.
        idleUntil(() -> adapter.getFragment(index) != null && adapter.getFragment(index).getView() != null);
        return adapter.getFragment(index).requireView();
    }

    @Test public void browsesGroupsByCategory() {
        GroupAdmin.addGroup(server, "Aki", "School club", 2L, false);
        GroupAdmin.addGroup(server, "Bo", "Guitar friends", 6L, false);
        MainActivity main = groupsTab("Browser");
        assertEquals(main.getString(R.string.main_tab_groups), String.valueOf(main.getSupportActionBar().getTitle())); // the title follows the tab tapped
        // Page 5 is the category page expected to list only School club, while the All page at
        // index 1 must list both groups.
        View school = page(main, 4 + 1);
        idleUntil(() -> texts(school).contains("School club"));
        // The negative check runs only after waiting for the positive one, so an unloaded, empty
        // page cannot make it pass.
        assertTrue(texts(school).contains("School club"));
        assertFalse(texts(school).contains("Guitar friends"));
        View all = page(main, 1);
        idleUntil(() -> texts(all).contains("Guitar friends"));
        assertTrue(texts(all).contains("Guitar friends") && texts(all).contains("School club"));
    }

    @Test public void opensAGroupWithItsTimeline() {
        long id = GroupAdmin.addGroup(server, "Chie", "Reading circle", 4L, false);
        GroupAdmin.addPost(server, id, "This week: short stories");
        GroupActivity group = openGroup("Reader", "Reading circle");
        View screen = group.getWindow().getDecorView();
        // The expected header is built from the same string resource with arguments 1 and 1, so
        // the check does not depend on the resource's wording.
        String info = group.getString(R.string.group_info, 1, 1);
        idleUntil(() -> texts(screen).contains(info));
        // The list of texts is the assertion message, so a failure prints everything the screen
        // held.
        assertTrue(texts(screen), texts(screen).contains("Reading circle") && texts(screen).contains(info));
        // The timeline is found by the tag the group screen gives its fragment; each test here
        // that reads posts uses this same tag.
        TimelineFragment timeline = (TimelineFragment) group.getSupportFragmentManager().findFragmentByTag("group_timeline_fragment");
        idleUntil(() -> timeline.getAdapter().getItemCount() > 0);
        assertTrue(timeline.getAdapter().getItemCount() > 0);
    }

    /** idleUntil for up to 30 s, for the slow first test of a busy machine (its join and reload take several calls). */
    private static void patiently(java.util.function.BooleanSupplier done) {
        // Runs idleUntil for up to six rounds in all, checking done before each round, so a
        // condition that already holds costs nothing.
        for (int i = 0; i < 6 && !done.getAsBoolean(); i++) idleUntil(done);
    }

    /** The texts of the posts the timeline lists, top first. */
    private static List<String> shown(TimelineFragment timeline) {
        // Reads the adapter's post list rather than its views, so posts scrolled off screen count
        // too, in the adapter's order.
        return timeline.getAdapter().getPosts().stream().map(com.zalvaza.himabu.model.Post::getText).collect(java.util.stream.Collectors.toList());
    }

    private static boolean timelineShows(GroupActivity group) {
        TimelineFragment timeline = (TimelineFragment) group.getSupportFragmentManager().findFragmentByTag("group_timeline_fragment");
        // Returns false while the fragment has not been added yet, and while no post has arrived.
        return timeline != null && !timeline.getAdapter().getPosts().isEmpty();
    }

    @Test public void joinsAGroupFromItsScreen() {
        long id = GroupAdmin.addGroup(server, "Dai", "Morning runners", 8L, false);
        GroupAdmin.addPost(server, id, "5 km at six");
        GroupActivity group = openGroup("Joiner", "Morning runners");
        View screen = group.getWindow().getDecorView();
        // the page has loaded (its timeline too, which hands the screen the group as it was before joining)
        idleUntil(() -> group.findViewById(ViewIds.layoutButtonJoin).isShown() && timelineShows(group));
        AppDriver.click(screen, ViewIds.buttonJoin);
        // Each effect of the join is awaited: membership on the server and the hidden join bar.
        // The asserts below run only once both reflect the join.
        idleUntil(() -> GroupAdmin.memberNames(server, id).contains("Joiner") && !group.findViewById(ViewIds.layoutButtonJoin).isShown());
        assertTrue(GroupAdmin.memberNames(server, id).contains("Joiner"));
        assertFalse(group.findViewById(ViewIds.layoutButtonJoin).isShown());
    }

    @Test public void leavesAGroupFromItsInfo() {
        long id = GroupAdmin.addGroup(server, "Emi", "Board games", 4L, false);
        GroupActivity group = openGroup("Leaver", "Board games");
        idleUntil(() -> group.findViewById(ViewIds.layoutButtonJoin).isShown());
        // The user joins first, so the removal checked at the end undoes a membership that the
        // server really recorded.
        AppDriver.click(group.getWindow().getDecorView(), ViewIds.buttonJoin);
        idleUntil(() -> GroupAdmin.memberNames(server, id).contains("Leaver"));
        // The group-info action is sent straight to the screen's menu handler instead of being
        // tapped in the bottom sheet.
        group.onItemClick(BottomSheetMenuDialog.ActionType.GROUP_INFO);
        GroupInfoActivity info = AppDriver.follow(group, GroupInfoActivity.class);
        String leave = info.getString(R.string.group_info_leave);
        View screen = info.getWindow().getDecorView();
        // The info list fills from the server, and the leave row is its last item. The list must
        // hold items before scrolling to the end can bind that row and make it shown for find().
        idleUntil(() -> findList(screen) != null && findList(screen).getAdapter() != null && findList(screen).getAdapter().getItemCount() > 0);
        RecyclerView list = findList(screen);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idleUntil(() -> texts(screen).contains(leave));
        clickText(screen, leave);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the confirmation dialog's positive button, the name leaves the member list only
        // once the server handles the leave, so the server is polled.
        idleUntil(() -> !GroupAdmin.memberNames(server, id).contains("Leaver"));
        assertFalse(GroupAdmin.memberNames(server, id).contains("Leaver"));
    }

    @Test public void requestsToJoinAPrivateGroup() {
        long id = GroupAdmin.addGroup(server, "Fumi", "Secret garden", 4L, true);
        MainActivity main = groupsTab("Asker");
        View all = page(main, 1);
        idleUntil(() -> texts(all).contains("Secret garden"));
        // A private group opens a dialog instead of the group screen; the latest shown dialog is
        // taken to be that one.
        clickText(all, "Secret garden");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        clickText(dialog, main.getString(R.string.group_join_request_send));
        String cancel = main.getString(R.string.group_join_request_cancel);
        // The dialog's button changing to the cancel text marks the accepted request; only then is
        // the server's pending list checked.
        idleUntil(() -> texts(dialog).contains(cancel));
        assertTrue(GroupAdmin.pendingNames(server, id).contains("Asker"));
        assertTrue(texts(dialog), texts(dialog).contains(cancel));
    }

    @Test public void createsAGroupFromTheGroupsTabMenu() {
        MainActivity main = groupsTab("Founder");
        // Robolectric's clickMenuItem returns true only when the activity handled the item, so the
        // assert also shows the create action is in the groups tab's menu.
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_create_group));
        CreateGroupActivity create = AppDriver.follow(main, CreateGroupActivity.class);
        View screen = create.getWindow().getDecorView();
        // Saving starts disabled while the topic is empty; a topic is typed before the save button
        // is tapped.
        assertFalse(create.findViewById(ViewIds.saveButton).isEnabled());
        ((EditText) create.findViewById(ViewIds.topicEditText)).setText("Night owls");
        AppDriver.click(screen, ViewIds.saveButton);
        // findGroup answers -1 while no group has that topic, so this waits for the create request
        // to reach the server.
        idleUntil(() -> GroupAdmin.findGroup(server, "Night owls") != -1);
        // The creator is expected to be a member of the new group as soon as it exists.
        assertTrue(GroupAdmin.memberNames(server, GroupAdmin.findGroup(server, "Night owls")).contains("Founder"));
    }

    @Test public void createsAGroupWithACoverFoundByItsTopic() throws Exception {
        // A short fixed byte array that is compared byte for byte with the stored cover at the
        // end; only its identity matters.
        byte[] owl = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        GroupAdmin.flickrPhoto(server, "Owls at night", List.of("owl", "bird"), owl);
        // The second photo has different bytes, so the final comparison also proves which of the
        // two photos was picked.
        GroupAdmin.flickrPhoto(server, "Beach at noon", List.of("sea"), new byte[] {(byte) 0xFF, (byte) 0xD8, 9, (byte) 0xFF, (byte) 0xD9});
        MainActivity main = groupsTab("Birder");
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_create_group));
        CreateGroupActivity create = AppDriver.follow(main, CreateGroupActivity.class);
        View screen = create.getWindow().getDecorView();
        ((EditText) create.findViewById(ViewIds.topicEditText)).setText("Owls");
        AppDriver.click(screen, ViewIds.coverIconSearch);
        ImageSearchActivity search = AppDriver.follow(create, ImageSearchActivity.class);
        // The search screen's content root holds the photo list directly as its first child.
        RecyclerView photos = (RecyclerView) ((ViewGroup) search.findViewById(android.R.id.content)).getChildAt(0);
        idleUntil(() -> photos.getAdapter().getItemCount() == 1); // the owl photo, by its title
        // Measuring and laying out the list at 1080 by 1920 makes it bind rows into child views;
        // getChildAt(0) below needs at least one.
        photos.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        photos.layout(0, 0, 1080, 1920);
        photos.getChildAt(0).performClick();
        // Picking a photo finishes the search screen with its result.
        idleUntil(search::isFinishing);
        // Results are handed over by the test: the request create started is paired with the code
        // and intent search set, and receiveResult delivers them to create.
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivityForResult().intent,
                shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // The search result carries the chosen file's path under result_path, and the cover view
        // is expected to have been handed that same path to load.
        String picked = shadowOf(search).getResultIntent().getStringExtra("result_path");
        assertEquals(picked, shownModel(create.findViewById(ViewIds.coverIcon)));
        AppDriver.click(screen, ViewIds.saveButton);
        idleUntil(() -> GroupAdmin.findGroup(server, "Owls") != -1);
        // The server's cover URL is opened and read whole; equality with the owl bytes shows the
        // upload carried the picked photo unchanged.
        try (java.io.InputStream in = new java.net.URL(GroupAdmin.cover(server, GroupAdmin.findGroup(server, "Owls"))).openStream()) {
            assertArrayEquals(owl, in.readAllBytes());
        }
    }

    /** What the image view was last asked to show (what the image loader was handed). */
    private static Object shownModel(android.widget.ImageView view) throws ReflectiveOperationException {
        // Glide keeps its current request in the view's tag under this id, and the request's
        // private model field holds what the load was started with. getDeclaredField looks only at
        // the request's own class, so the field must be declared there.
        Object request = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        java.lang.reflect.Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    @Test public void aNewGroupGetsACoverPickedFromTheDevice() throws Exception {
        MainActivity main = groupsTab("Painter");
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_create_group));
        CreateGroupActivity create = AppDriver.follow(main, CreateGroupActivity.class);
        // The permissions are granted before the tap, so the cover tap goes on to start the
        // picker.
        shadowOf(create.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ImageView cover = create.findViewById(ViewIds.coverIcon);
        assertTrue(cover.performClick());
        ShadowActivity.IntentForResult pick = shadowOf(create).getNextStartedActivityForResult(); // the media picker
        // An 80 by 40 bitmap written as a PNG into the cache directory is the file returned as the
        // picked photo.
        File photo = new File(create.getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(create).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        UCropActivity crop = AppDriver.follow(create, UCropActivity.class); // the crop screen, done at once
        // The crop screen's result is delivered by hand, like the picker's; only after that does
        // the cover view get its drawable.
        shadowOf(create).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        idleUntil(() -> cover.getDrawable() != null);
        assertNotNull(cover.getDrawable());
        ((EditText) create.findViewById(ViewIds.topicEditText)).setText("Watercolours");
        AppDriver.click(create.getWindow().getDecorView(), ViewIds.saveButton);
        idleUntil(() -> GroupAdmin.findGroup(server, "Watercolours") != -1);
        // The stored cover must be a URL under the stub server's media path, which shows the image
        // was uploaded rather than kept on the device.
        assertTrue(GroupAdmin.cover(server, GroupAdmin.findGroup(server, "Watercolours")).startsWith(server.url() + "media/"));
    }

    @Test public void theComposeButtonSlidesAwayWhileTheTimelineScrollsDown() {
        MainActivity main = AppDriver.signUp("Scroller").get();
        // The group is made with the signed-up user's id, so it appears on page 0 with no join
        // step.
        long id = GroupAdmin.addGroupOf(server, AppDriver.get(SessionManager.class).getCurrentUser().getId(), "Long reads", false);
        // Twelve posts make the timeline long enough to scroll.
        for (int i = 1; i <= 12; i++) GroupAdmin.addPost(server, id, "Chapter " + i);
        View joined = page(groupsTab(main), 0);
        idleUntil(() -> texts(joined).contains("Long reads"));
        clickText(joined, "Long reads");
        GroupActivity group = AppDriver.follow(main, GroupActivity.class);
        View fab = group.findViewById(ViewIds.fab);
        // patiently is used because the group's first load and its timeline can outlast a single
        // idleUntil.
        patiently(() -> fab.isShown() && timelineShows(group));
        TimelineFragment timeline = (TimelineFragment) group.getSupportFragmentManager().findFragmentByTag("group_timeline_fragment");
        RecyclerView list = findList(timeline.requireView());
        drag(list, -200); // the finger goes up: the list scrolls down
        // A positive translation means the compose button has moved down from its resting place.
        assertTrue("moved by " + fab.getTranslationY(), fab.getTranslationY() > 0);
        // Dragging 400 the other way scrolls back past the top, and the button must return to rest
        // at exactly 0.
        drag(list, 400);
        assertEquals(0f, fab.getTranslationY(), 0f);
    }

    /** A finger drags over the view by dy pixels, in small moves. */
    private static void drag(View view, float dy) {
        // All events share the down time now, and each move is 20 ms later than the one before, so
        // the list sees a steady finger speed.
        long now = SystemClock.uptimeMillis();
        // The drag starts at the view's centre, in its own coordinates.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of dy/10 each. With dy = -200 the finger reaches y-20, y-40 and so on down
            // to y-200, at 20 ms steps up to 200 ms.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        // The lift comes at 400 ms at the final position, after a pause with no further motion.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_UP, x, y + dy, 0));
        idleUntil(() -> true);
    }

    @Test public void searchesGroupsByKeyword() {
        GroupAdmin.addGroup(server, "Gen", "Haiku corner", 4L, false);
        GroupAdmin.addGroup(server, "Hana", "Tanka corner", 4L, false);
        MainActivity main = groupsTab("Seeker");
        // The search text on the groups tab opens a separate search screen rather than filtering
        // the tab in place.
        AppDriver.click(main.getWindow().getDecorView(), ViewIds.textSearch);
        GroupSearchActivity search = AppDriver.follow(main, GroupSearchActivity.class);
        // The SearchView is looked up only after its menu item is clicked.
        AppDriver.clickMenuItem(search, R.id.search);
        SearchView box = findView(search.getWindow().getDecorView(), SearchView.class);
        // The true argument submits the query, which starts the search instead of only filling the
        // box.
        box.setQuery("haiku", true);
        View screen = search.findViewById(R.id.container);
        idleUntil(() -> texts(screen).contains("Haiku corner"));
        assertTrue(texts(screen), texts(screen).contains("Haiku corner"));
        // The lower-case keyword still matches the capitalised topic. The other group, which
        // shares the word corner, must be left out.
        assertFalse(texts(screen).contains("Tanka corner"));
    }

    @Test public void postsInAGroupFromItsScreen() {
        MainActivity main = AppDriver.signUp("Walker").get();
        long id = GroupAdmin.addGroupOf(server, AppDriver.get(SessionManager.class).getCurrentUser().getId(), "Photo walks", false);
        GroupAdmin.addPost(server, id, "Sunday by the river");
        View joined = page(groupsTab(main), 0);
        idleUntil(() -> texts(joined).contains("Photo walks"));
        clickText(joined, "Photo walks");
        GroupActivity group = AppDriver.follow(main, GroupActivity.class);
        View screen = group.getWindow().getDecorView();
        // A non-empty title shows the group itself has loaded, apart from its timeline.
        patiently(() -> ((TextView) group.findViewById(ViewIds.textGroupTitle)).length() > 0 && timelineShows(group));
        AppDriver.click(screen, ViewIds.fab);
        // The compose screen is waited for until the fab's tap has started it; follow then takes
        // it.
        patiently(() -> shadowOf(group).peekNextStartedActivity() != null);
        CreatePostActivity compose = AppDriver.follow(group, CreatePostActivity.class);
        ((EditText) compose.findViewById(R.id.text)).setText("Count me in");
        AppDriver.tap(compose.buttonSend);
        TimelineFragment timeline = (TimelineFragment) group.getSupportFragmentManager().findFragmentByTag("group_timeline_fragment");
        // Waits until the server stores the post and the timeline reloads with it on top; checking
        // only the server could pass before the list refreshes.
        patiently(() -> GroupAdmin.postTexts(server, id).contains("Count me in") && !shown(timeline).isEmpty() && shown(timeline).get(0).equals("Count me in"));
        // The server lists oldest first, while the timeline shows newest first, as the two asserts
        // show.
        assertEquals(List.of("Sunday by the river", "Count me in"), GroupAdmin.postTexts(server, id));
        assertEquals(texts(timeline.requireView()), "Count me in", shown(timeline).get(0));
    }

    @Test public void cancelsAJoinRequest() {
        long id = GroupAdmin.addGroup(server, "Mio", "Closed circle", 4L, true);
        MainActivity main = groupsTab("Doubter");
        View all = page(main, 1);
        idleUntil(() -> texts(all).contains("Closed circle"));
        clickText(all, "Closed circle");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        String send = main.getString(R.string.group_join_request_send), cancel = main.getString(R.string.group_join_request_cancel);
        clickText(dialog, send);
        idleUntil(() -> texts(dialog).contains(cancel));
        // Cancelling turns the button back to the send text, which marks the request as withdrawn
        // before the server is checked.
        clickText(dialog, cancel);
        idleUntil(() -> texts(dialog).contains(send));
        assertFalse(GroupAdmin.pendingNames(server, id).contains("Doubter"));
        assertTrue(texts(dialog).contains(send));
    }

    static RecyclerView findList(View view) {
        // Returns the first RecyclerView in depth-first order, or null.
        return findView(view, RecyclerView.class);
    }

    /** The first view of this class under view, or null. */
    static <T extends View> T findView(View view, Class<T> cls) {
        // The view itself is tested before its children, so a root of the wanted class returns
        // itself.
        if (cls.isInstance(view)) return cls.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findView(((ViewGroup) view).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }
}
