/*
 * Checks DateBaseHelper's location store under Robolectric in one chain of calls: it inserts four
 * fixes out of time order, reads them back newest-first and oldest-first, looks users up, then
 * updates, deletes and truncates. Each step relies on the rows the step before left behind, so the
 * asserts must keep their order.
 */
package com.zenvilia.rentcarapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zenvilia.rentcarapp.DataBase.DateBaseHelper;
import com.zenvilia.rentcarapp.DataBase.LocationData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DateBaseHelperTest {

    /**
     * Reduces rows to their time stamps, so that a whole ordering can be compared as one list.
     */
    private static List<String> times(List<LocationData> rows) {
        List<String> times = new ArrayList<>();
        for (LocationData row : rows) {
            times.add(row.getTimestamp());
        }
        return times;
    }

    @Test
    public void storeKeepsFixesInTimeOrderAndFindsUsers() {
        DateBaseHelper store = new DateBaseHelper(RuntimeEnvironment.getApplication());
        // An empty store reports any user as NewItem.
        assertEquals("NewItem", store.checkItemOnList("A"));
        store.insertItem("A", "15.1", "73.1", "501", "17-12-2026 10:00:02");
        store.insertItem("B", "15.2", "73.2", "502", "17-12-2026 10:00:04");
        // insertItem returns the new row's id as a string. This fix went in third but carries the
        // earliest time.
        String third = store.insertItem("A", "15.3", "73.3", "501", "17-12-2026 10:00:01");
        store.insertItem("C", "15.4", "73.4", "503", "17-12-2026 10:00:03");

        // The order follows the time stamps, not the order of insertion: the fix inserted third
        // comes last here and first in the ascending list.
        assertEquals(List.of("17-12-2026 10:00:04", "17-12-2026 10:00:03", "17-12-2026 10:00:02", "17-12-2026 10:00:01"),
                times(store.getAllItems()));
        assertEquals(List.of("17-12-2026 10:00:01", "17-12-2026 10:00:02", "17-12-2026 10:00:03", "17-12-2026 10:00:04"),
                times(store.getAllItemsASC()));
        // Newest first the users are B, C, A, A: the last A stands at index 3.
        assertEquals("Exist///3", store.checkItemOnList("A"));
        assertEquals("NewItem", store.checkItemOnList("D"));

        // An id that matches no row gives null instead of throwing.
        assertNull(store.getItem("-1"));
        LocationData row = store.getItem(third);
        assertEquals("15.3", row.getLatitude());
        row.setLatitude("16.0");
        // updateItem returns the number of changed rows, 1 here.
        assertEquals(1, store.updateItem(row));
        row = store.getItem(third);
        assertEquals("16.0", row.getLatitude());
        // Changing the latitude leaves the time stamp alone, so the row stays first in the
        // oldest-first list.
        assertEquals("17-12-2026 10:00:01", row.getTimestamp());
        assertEquals("A", store.getAllItemsASC().get(0).getUserId());

        store.deleteItem(row);
        // One of four rows is deleted, so three are left, and the next-oldest fix moves to the
        // front.
        assertEquals(3, store.getItemsCount());
        assertEquals("17-12-2026 10:00:02", store.getAllItemsASC().get(0).getTimestamp());
        store.onTruncate();
        assertEquals(0, store.getItemsCount());
        // onTruncate empties the table, so user A counts as new again.
        assertEquals("NewItem", store.checkItemOnList("A"));
    }
}
