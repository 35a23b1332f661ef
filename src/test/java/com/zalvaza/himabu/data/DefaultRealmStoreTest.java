/*
 * Exercises DefaultRealmStore against a real database under Robolectric: it inserts stickers,
 * checks change notifications, then filtered and sorted queries, deletion, and clearing of a
 * class. It also checks that a returned object is apart from its stored row, and that objects
 * nested in a stored object can be found through their own class. The one test runs these steps in
 * order on a single store, each relying on the rows left by the previous step.
 */
package com.zalvaza.himabu.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.zalvaza.himabu.model.realm.GifImage;
import com.zalvaza.himabu.model.realm.GifImageCategory;
import com.zalvaza.himabu.model.realm.Sticker;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DefaultRealmStoreTest {
    /**
     * Builds an unsaved Sticker with only the fields the queries below filter or sort on.
     */
    private static Sticker sticker(long id, long packId, String url) {
        Sticker sticker = new Sticker();
        sticker.setId(id);
        sticker.setStickerPackId(packId);
        sticker.setUrl(url);
        return sticker;
    }

    /**
     * Keeps the stickers' order so the result can be compared with an expected id list.
     */
    private static List<Long> ids(List<Sticker> stickers) {
        Long[] ids = new Long[stickers.size()];
        for (int i = 0; i < ids.length; i++) ids[i] = stickers.get(i).getId();
        return Arrays.asList(ids);
    }

    @Test public void storesQueriesSortsNotifiesAndDeletes() {
        DefaultRealmStore store = new DefaultRealmStore();
        store.init(RuntimeEnvironment.getApplication());
        // A one-element array, because the listener lambda cannot assign to a captured local
        // variable.
        int[] changes = {0};
        store.addListener(realm -> changes[0]++);

        store.insertAll(Arrays.asList(sticker(3, 1, "a"), sticker(1, 1, "b"), sticker(2, 2, "c")));
        store.insert(sticker(1, 1, "b2")); // same primary key: replaces the row
        shadowOf(Looper.getMainLooper()).idle();
        // The insertAll and the insert each commit a change, so at least two notifications are
        // expected once the looper is idled.
        assertTrue(changes[0] >= 2);

        // Filters stickerPackId = 1 and sorts by id descending (false): stickers 3 and 1 match,
        // sticker 2 is in pack 2, giving [3, 1].
        List<Sticker> pack = store.findAllSorted(Sticker.class, Collections.singletonMap("stickerPackId", 1L), false, "id");
        assertEquals(Arrays.asList(3L, 1L), ids(pack));
        assertEquals("b2", pack.get(1).getUrl());
        // Editing the returned object outside a transaction must leave the stored row reading
        // "b2".
        pack.get(1).setUrl("changed outside a transaction");
        assertEquals("b2", store.findFirstWhere(Sticker.class, Collections.singletonMap("id", 1)).getUrl());

        store.deleteWhere(Sticker.class, Collections.singletonMap("id", 3L));
        // After sticker 3 is deleted, an empty filter with ascending order returns the remaining
        // ids [1, 2].
        assertEquals(Arrays.asList(1L, 2L), ids(store.findAllSorted(Sticker.class, Collections.emptyMap(), true, "id")));
        store.clear(Sticker.class);
        assertNull(store.findFirst(Sticker.class));

        // Objects inside a stored one are stored in their own class, as the chat finds a GIF by id.
        GifImageCategory category = new GifImageCategory();
        GifImage gif = new GifImage();
        gif.setId(7);
        category.getGifs().add(gif);
        store.insertAll(Collections.singletonList(category));
        assertNotNull(store.findFirstWhere(GifImage.class, Collections.singletonMap("id", 7L)));
        assertEquals(1, store.findFirst(GifImageCategory.class).getGifs().size());
    }
}
