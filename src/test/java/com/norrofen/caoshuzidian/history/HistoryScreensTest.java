/*
 * Robolectric tests of the three history tabs (searches, viewed works, traced works) opened from
 * the Mine tab against the stub server. The first test seeds one search, one viewed work at page 2
 * and marks every offered work as traced once. It then reopens entries from each tab, deletes one
 * traced work by long press and deletes all per tab. The second test recreates the activity while
 * history is on top and checks that deleting one row and deleting all still reach the restored tab
 * pages. The helper tab selects a pager page and returns the list of that page's fragment.
 */
package com.norrofen.caoshuzidian.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norrofen.caoshuzidian.FreshDatabases;
import com.norrofen.caoshuzidian.R;
import com.norrofen.caoshuzidian.Wait;
import com.norrofen.caoshuzidian.beitie.BeitieItem;
import com.norrofen.caoshuzidian.beitie.BeitieViewPagerFragment;
import com.norrofen.caoshuzidian.database.MyDatabase;
import com.norrofen.caoshuzidian.linmo.LinmoBeitieItem;
import com.norrofen.caoshuzidian.linmo.LinmoFragment;
import com.norrofen.caoshuzidian.main.MainActivity;
import com.norrofen.caoshuzidian.mine.Screens;
import com.norrofen.caoshuzidian.search.PinyinSearchFragment;
import com.norrofen.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Job 10: the three history tabs list, reopen, delete one traced work and delete all per tab. */
@RunWith(RobolectricTestRunner.class)
public class HistoryScreensTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    /**
     * The page is selected before the lookup, and the delete button acts on whichever tab is
     * shown.
     */
    private static ListView tab(Fragment history, int page, Class<? extends Fragment> type, int listId) {
        ((ViewPager) history.requireView().findViewById(R.id.view_pager)).setCurrentItem(page);
        return Screens.child(history, type).requireView().findViewById(listId);
    }

    @Test
    public void tabsListReopenAndDelete() throws Exception {
        FreshDatabases.reset();
        MainActivity activity = Screens.start();
        MyDatabase db = MyDatabase.getInstance(activity);
        db.deleteAllHanziSearchHistory();
        db.insertHanziSearchHistory("书", "1");
        db.deleteAllBeitieViewHistory();
        BeitieItem work = db.queryBeitieByText("").get(0);
        // Inclusive page count, e.g. start 1 and end 18 give 18.
        String pages = String.valueOf(work.getEndIndex() - work.getStartIndex() + 1);
        db.insertBeitieViewHistory(new BeitieViewHistoryItem(work.getBid(), work.getBeitie(), work.getShujia(), "2/" + pages, "2024-01-01 10:00:00"));
        List<LinmoBeitieItem> offered = db.queryAllBeitieLinmoHistory();
        for (LinmoBeitieItem item : offered) {
            // A count of 1 marks each offered work as traced, so the traced tab lists all of them.
            db.updateBeitieLinmoHistory(item.getBid(), "1");
        }

        Fragment history = Screens.openFromMine(activity, R.string.history);
        View delete = history.requireView().findViewById(R.id.delete_image);
        assertEquals(View.VISIBLE, delete.getVisibility());
        // a search entry, shown traditional in this locale, searches again and finds the samples
        ListView searches = tab(history, 0, HanziSearchHistoryFragment.class, R.id.search_list);
        assertEquals(1, searches.getCount());
        assertEquals("書", Screens.rowText(searches, 0, R.id.history_item_hanzi));
        searches.performItemClick(null, 0, 0);
        // The search screen receives the displayed form of the entry, not the stored one.
        assertEquals("書", Screens.top(activity).requireArguments().getString("searchWords"));
        assertTrue(Screens.top(activity) instanceof PinyinSearchFragment);
        RecyclerView results = Screens.top(activity).requireView().findViewById(R.id.search_result);
        // The stub server's answer arrives asynchronously, so the wait lasts until four results
        // are shown.
        Wait.until(() -> results.getAdapter().getItemCount() == 4);
        activity.onBackPressed();
        // a viewed work opens at its page
        ListView viewed = tab(history, 1, BeitieViewHistoryFragment.class, R.id.beitie_list);
        assertEquals("2/" + pages, Screens.rowText(viewed, 0, R.id.page_info));
        viewed.performItemClick(null, 0, 0);
        assertTrue(Screens.top(activity) instanceof BeitieViewPagerFragment);
        // Row "2/N" opens the viewer at index 1, since indices start at 0.
        assertEquals(1, Screens.top(activity).requireArguments().getInt("selectedImageIndex"));
        // read on to page 3: the row shows it once the viewer closes
        ((ViewPager) Screens.top(activity).requireView().findViewById(R.id.viewpager)).setCurrentItem(2);
        activity.onBackPressed();
        Screens.top(activity);
        assertEquals("3/" + pages, Screens.rowText(viewed, 0, R.id.page_info));
        // delete all of the search tab asks, clears it and hides the button; the next tab keeps its rows
        searches = tab(history, 0, HanziSearchHistoryFragment.class, R.id.search_list);
        delete.performClick();
        Screens.confirm(activity.getString(R.string.delete_all_search_history));
        assertEquals(0, searches.getCount());
        assertTrue(db.hanziSearchHistoryTableEmtpy());
        // With the shown tab empty the delete button is hidden, and it reappears on a tab that
        // still has rows.
        assertEquals(View.INVISIBLE, delete.getVisibility());
        tab(history, 1, BeitieViewHistoryFragment.class, R.id.beitie_list);
        assertEquals(View.VISIBLE, delete.getVisibility());
        // a traced work opens tracing
        ListView traced = tab(history, 2, LinmoHistoryFragment.class, R.id.linmo_list);
        // One row per offered work, all marked traced during setup.
        assertEquals(offered.size(), traced.getCount());
        traced.performItemClick(null, 0, 0);
        assertTrue(Screens.top(activity) instanceof LinmoFragment);
        activity.onBackPressed();
        // a long press removes one traced work
        history = Screens.top(activity);
        traced = tab(history, 2, LinmoHistoryFragment.class, R.id.linmo_list);
        // populateItems creates the row views, so there is a child to long-press.
        shadowOf(traced).populateItems();
        traced.getChildAt(0).performLongClick();
        // The dialog's first item removes the traced work, from the list and from the database
        // alike.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Screens.top(activity);
        assertEquals(offered.size() - 1, traced.getCount());
        assertEquals(offered.size() - 1, db.queryAllBeitieHasBeenLinmoed().size());
        // delete all clears the tab of the view made again
        history.requireView().findViewById(R.id.delete_image).performClick();
        Screens.confirm(activity.getString(R.string.delete_all_linmo_history));
        assertEquals(0, traced.getCount());
        assertTrue(db.beitieLinmoHistoryTableEmpty());
    }

    @Test
    public void activityMadeAgainDeletesOneAndAll() throws Exception {
        FreshDatabases.reset();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MyDatabase db = MyDatabase.getInstance(controller.get());
        BeitieItem work = db.queryBeitieByText("").get(0);
        db.insertBeitieViewHistory(new BeitieViewHistoryItem(work.getBid(), work.getBeitie(), work.getShujia(), "1/2", "2024-01-01 10:00:00"));
        // Only the first offered work is traced, so the tab holds exactly one row.
        db.updateBeitieLinmoHistory(db.queryAllBeitieLinmoHistory().get(0).getBid(), "1");
        Screens.openFromMine(controller.get(), R.string.history);
        // The recreated activity restores the history screen and its pager pages.
        MainActivity activity = controller.recreate().get();
        Fragment history = Screens.top(activity);
        // deleting the last traced work shows the empty view
        ListView traced = tab(history, 2, LinmoHistoryFragment.class, R.id.linmo_list);
        shadowOf(traced).populateItems();
        traced.getChildAt(0).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Screens.top(activity);
        // Deleting the only row leaves the list empty, and its empty view shows.
        assertEquals(View.VISIBLE, traced.getEmptyView().getVisibility());
        // delete all reaches the pages the pager restored
        ListView viewed = tab(history, 1, BeitieViewHistoryFragment.class, R.id.beitie_list);
        history.requireView().findViewById(R.id.delete_image).performClick();
        Screens.confirm(activity.getString(R.string.delete_all_beitie_view_history));
        assertEquals(0, viewed.getCount());
        assertTrue(db.beitieViewHistoryTableEmpty());
    }
}
