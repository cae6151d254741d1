/*
 * Drives the mine menu through the Screens helpers the way a user taps, and checks which fragment
 * each labelled row opens. It also checks that a non-labelled row does nothing, that rows reused
 * after scrolling keep the layout of their item type, and that More apps fills its list from
 * StubServer. The server is started once for the whole class, and each test starts its own
 * activity through Screens.start.
 */
package com.norrofen.caoshuzidian.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.norrofen.caoshuzidian.R;
import com.norrofen.caoshuzidian.Wait;
import com.norrofen.caoshuzidian.bookmark.BookmarkFragment;
import com.norrofen.caoshuzidian.buy.BuyFragment;
import com.norrofen.caoshuzidian.favorite.FavoriteFragment;
import com.norrofen.caoshuzidian.history.HistoryFragment;
import com.norrofen.caoshuzidian.main.MainActivity;
import com.norrofen.caoshuzidian.more.MoreFragment;
import com.norrofen.caoshuzidian.settings.SettingsFragment;
import com.norrofen.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 9: the mine menu opens each of its screens; More apps lists the apps of the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once before any test of the class. More apps needs its answers in
        // moreAppsListsTheServersApps, and menuOpensEachScreen also opens that screen.
        StubServer.start();
    }

    @Test
    public void menuOpensEachScreen() {
        MainActivity activity = Screens.start();
        int[] labels = {R.string.buy, R.string.more_apps, R.string.history, R.string.bookmark,
                R.string.favorite, R.string.settings};
        Class<?>[] screens = {BuyFragment.class, MoreFragment.class, HistoryFragment.class,
                BookmarkFragment.class, FavoriteFragment.class, SettingsFragment.class};
        for (int i = 0; i < labels.length; i++) {
            // openFromMine goes from home to the mine menu to the row, which leaves two new
            // screens on the back stack.
            Fragment screen = Screens.openFromMine(activity, labels[i]);
            assertTrue(screens[i].getSimpleName(), screens[i].isInstance(screen));
            // Two backs are needed: the first leaves the opened screen and the second leaves the
            // mine menu. The next openFromMine then starts from home, where mine_button lives.
            activity.onBackPressed();
            activity.onBackPressed();
        }
        // a separator row does nothing
        Screens.top(activity).requireView().findViewById(R.id.mine_button).performClick();
        ListView menu = Screens.top(activity).requireView().findViewById(R.id.option_list);
        // The list has eight rows: the six labelled rows opened above and two others.
        assertEquals(8, menu.getCount());
        // Row 2 is clicked with no view. The top fragment still being MineFragment shows that the
        // click opened nothing.
        menu.performItemClick(null, 2, 2);
        assertSame(MineFragment.class, Screens.top(activity).getClass());
    }

    @Test
    @Config(qualifiers = "land")
    public void scrolledRowsKeepTheirLayout() {
        MainActivity activity = Screens.start();
        Screens.top(activity).requireView().findViewById(R.id.mine_button).performClick();
        ListView menu = Screens.top(activity).requireView().findViewById(R.id.option_list);
        // Scrolling 200 pixels makes the list rebind row views to new positions. The Screens.top
        // call that follows idles the looper so the layout pass has run before the rows are read.
        menu.scrollListBy(200);
        Screens.top(activity);
        assertTrue(menu.getFirstVisiblePosition() > 0);
        for (int i = 0; i < menu.getChildCount(); i++) {
            MineItem item = (MineItem) menu.getItemAtPosition(menu.getFirstVisiblePosition() + i);
            // A row whose item has type 3 must lack an item_name view, and every other row must
            // have one. A view reused across types would fail here.
            assertEquals(item.getType() == 3, menu.getChildAt(i).findViewById(R.id.item_name) == null);
        }
    }

    @Test
    public void moreAppsListsTheServersApps() {
        MainActivity activity = Screens.start();
        View view = Screens.openFromMine(activity, R.string.more_apps).requireView();
        ListView list = view.findViewById(R.id.more_list);
        // The list is filled from the server away from the main thread, so the test waits until at
        // least two rows are there instead of checking at once.
        Wait.until(() -> list.getCount() >= 2);
        assertEquals(View.GONE, view.findViewById(R.id.more_progressbar).getVisibility());
        assertTrue(Screens.rowText(list, 0, R.id.more_app_name).length() > 0);
        // The row texts are checked by format only: a "v " prefix on the version and an "M" suffix
        // on the size.
        assertTrue(Screens.rowText(list, 0, R.id.more_app_version).startsWith("v "));
        assertTrue(Screens.rowText(list, 0, R.id.more_app_size).endsWith("M"));
    }
}
