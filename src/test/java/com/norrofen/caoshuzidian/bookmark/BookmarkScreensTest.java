/*
 * Starts the app through Screens and fills the emptied bookmark table with two rows for one work.
 * It then opens the bookmark screen from the mine menu and checks the order, the labels, the tap
 * into the page viewer and delete-all. The server starts once for the class, and the table is
 * cleared first, so the counts do not depend on other tests.
 */
package com.norrofen.caoshuzidian.bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.norrofen.caoshuzidian.R;
import com.norrofen.caoshuzidian.beitie.BeitieItem;
import com.norrofen.caoshuzidian.beitie.BeitieViewPagerFragment;
import com.norrofen.caoshuzidian.database.MyDatabase;
import com.norrofen.caoshuzidian.main.MainActivity;
import com.norrofen.caoshuzidian.mine.Screens;
import com.norrofen.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 11: bookmarks newest first; a tap opens the work at its page; delete all asks and clears. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkScreensTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void listsNewestFirstOpensAndDeletesAll() {
        MainActivity activity = Screens.start();
        MyDatabase db = MyDatabase.getInstance(activity);
        db.deleteAllBookmark();
        // An empty search text serves to pick a work. Its page count is the inclusive index range.
        BeitieItem work = db.queryBeitieByText("").get(0);
        String pages = String.valueOf(work.getEndIndex() - work.getStartIndex() + 1);
        // Two bookmarks on pages 1 and 2 with different timestamps. The later one is expected in
        // the first row.
        db.insertBookmark(new BookmarkItem(work.getBid(), work.getBeitie(), work.getShujia(), pages, "1", "2024-01-01 09:00:00"));
        db.insertBookmark(new BookmarkItem(work.getBid(), work.getBeitie(), work.getShujia(), pages, "2", "2024-01-02 10:30:00"));

        View view = Screens.openFromMine(activity, R.string.bookmark).requireView();
        ListView list = view.findViewById(R.id.bookmark_list);
        assertEquals(2, list.getCount());
        assertEquals("2/" + pages, Screens.rowText(list, 0, R.id.page_info));
        // The stored timestamp is split at the space into the date and time columns.
        assertEquals("2024-01-02", Screens.rowText(list, 0, R.id.date));
        assertEquals("10:30:00", Screens.rowText(list, 0, R.id.time));
        list.performItemClick(null, 0, 0);
        assertTrue(Screens.top(activity) instanceof BeitieViewPagerFragment);
        // Page "2" opens as index 1, that is, the page number minus one.
        assertEquals(1, Screens.top(activity).requireArguments().getInt("selectedImageIndex"));
        // Back returns to the list. The view found earlier is reused for the delete button.
        activity.onBackPressed();

        View delete = view.findViewById(R.id.delete_image);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // Screens.confirm is given the delete-all message. Afterwards the list, the button and the
        // table all show no bookmarks.
        Screens.confirm(activity.getString(R.string.delete_all_bookmark));
        assertEquals(0, list.getCount());
        assertEquals(View.GONE, delete.getVisibility());
        assertTrue(db.bookmarkTableEmpty());
    }
}
