/*
 * Opens a photo post's picture in the image viewer and swipes between its pictures, reaching the
 * post through the profile tab's settings down to the post deletion list. png makes two
 * solid-colour PNG images in memory, and they are attached to one post on the stub server. The
 * viewer opens on the second picture, showing 2 / 2, and moving the pager to index 0 changes the
 * counter to 1 / 2.
 */
package com.zalvaza.himabu.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalvaza.himabu.ServerTest;
import com.zalvaza.himabu.AppDriver;
import com.zalvaza.himabu.R;
import com.zalvaza.himabu.ViewIds;
import com.zalvaza.himabu.account.SessionManager;
import com.zalvaza.himabu.main.MainActivity;
import com.zalvaza.himabu.post.deletion.PostDeletionActivity;
import com.zalvaza.himabu.setting.activity.AccountSettingActivity;
import com.zalvaza.himabu.setting.activity.DataDeletionSettingActivity;
import com.zalvaza.himabu.setting.activity.SettingActivity;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import stubs.server.PostFixtures;

/** The image viewer, from a photo post's picture, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest extends ServerTest {
    /**
     * Draws a 40 by 30 ARGB bitmap filled with one colour and encodes it as PNG; the quality of
     * 100 has no effect on lossless PNG, and the distinct colours keep the two pictures' bytes
     * apart.
     */
    private static byte[] png(int color) {
        Bitmap image = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        image.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test public void aPhotoOfMyPostOpensInTheViewerWhichSwipesToTheNextPhoto() {
        MainActivity main = AppDriver.signUp("Photographer").get();
        long me = AppDriver.get(SessionManager.class).getCurrentUser().getId();
        // The post holds two pictures, red then blue, so the viewer's counter shows a total of 2.
        new PostFixtures(server).photoPost(me, "two photos", png(Color.RED), png(Color.BLUE));
        // The profile tab's menu -> settings -> account -> data deletion -> delete posts, which lists my posts.
        ((BottomNavigationView) main.findViewById(ViewIds.bottomNavigationView)).setSelectedItemId(4);
        // clickMenuItem returns whether the item was handled; asserting it makes a missing
        // settings item fail here rather than later in follow.
        assertTrue(Shadows.shadowOf(main).clickMenuItem(R.id.action_setting));
        SettingActivity settings = AppDriver.follow(main, SettingActivity.class);
        AppDriver.clickText(settings.getWindow().getDecorView(), settings.getString(R.string.account_setting_title));
        AccountSettingActivity account = AppDriver.follow(settings, AccountSettingActivity.class);
        AppDriver.clickText(account.getWindow().getDecorView(), account.getString(R.string.setting_title_data_deletion));
        DataDeletionSettingActivity deletion = AppDriver.follow(account, DataDeletionSettingActivity.class);
        AppDriver.clickText(deletion.getWindow().getDecorView(), deletion.getString(R.string.data_deletion_delete_posts));
        PostDeletionActivity posts = AppDriver.follow(deletion, PostDeletionActivity.class);
        // Waits until the view with the literal id 2 exists and is an ImageView; the tap below
        // uses that same view.
        AppDriver.idleUntil(() -> posts.getWindow().getDecorView().findViewById(2) instanceof ImageView);

        posts.getWindow().getDecorView().findViewById(2).performClick();
        AppDriver.idleUntil(() -> Shadows.shadowOf(posts).peekNextStartedActivity() != null);
        ImageViewerActivity viewer = AppDriver.follow(posts, ImageViewerActivity.class);
        ViewPager pager = viewer.findViewById(ViewIds.viewPager);
        TextView count = viewer.findViewById(ViewIds.count);
        // The counter reads one-based position over total, so 2 / 2 together with pager item 1
        // means the viewer opened on the second picture.
        AppDriver.idleUntil(() -> "2 / 2".contentEquals(count.getText()));
        assertEquals(1, pager.getCurrentItem());
        // Moving the pager to index 0 must change the counter to 1 / 2; the test waits for the
        // change instead of reading it at once.
        pager.setCurrentItem(0);
        AppDriver.idleUntil(() -> "1 / 2".contentEquals(count.getText()));
        assertEquals("1 / 2", count.getText().toString());
    }
}
