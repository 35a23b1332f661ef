/*
 * Tests lists that splice gap items into a list or wrap it between header and footer lists,
 * copying each into an ArrayList to compare it as a plain list.
 */
package app.util.paging;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class PagingListsTest {
    private static List<Object> copy(List<Object> list) {
        return new ArrayList<>(list);
    }

    @Test public void gapsGoAfterTheStartThenEveryGapItems() {
        // The first gap comes after 2 items, then one after every 2 more, and the factory receives
        // each gap's running index. Position 6 is "e", item 4.
        GapInsertingList list = new GapInsertingList(Arrays.asList("a", "b", "c", "d", "e"), 2, 2, i -> "gap" + i);
        assertEquals(Arrays.asList("a", "b", "gap0", "c", "d", "gap1", "e"), copy(list));
        assertEquals(4, list.toItemIndex(6));
    }

    @Test public void noGapTrailsTheLastItem() {
        assertEquals(Arrays.asList("a", "b", "gap0", "c", "d"),
            copy(new GapInsertingList(Arrays.asList("a", "b", "c", "d"), 2, 2, i -> "gap" + i)));
        // With only two items, the gap due after them is left out.
        assertEquals(Arrays.asList("a", "b"), copy(new GapInsertingList(Arrays.asList("a", "b"), 2, 3, i -> "gap")));
        // With no items, position 0 maps to -1.
        assertEquals(-1, new GapInsertingList(Arrays.asList(), 0, 1, i -> "gap").toItemIndex(0));
    }

    /**
     * A zero gap size throws IllegalStateException.
     */
    @Test(expected = IllegalStateException.class) public void gapMustBePositive() {
        new GapInsertingList(Arrays.asList("a"), 0, 0, i -> "gap");
    }

    @Test public void headerItemsThenItemsThenFooter() {
        HeaderFooterList list = new HeaderFooterList(Arrays.asList("h"), Arrays.asList("a", "b"), Arrays.asList("f1", "f2"));
        assertEquals(Arrays.asList("h", "a", "b", "f1", "f2"), copy(list));
    }
}
