/*
 * Robolectric test that walks through the favourite screens from the Mine tab, with the stub
 * server started once for the class. It clears both favourite tables, then adds two characters and
 * one work built from the first work in the database. The test opens the character grid, moves
 * through the viewer with swipes and page links, shares and removes a character, then opens a
 * work's description and deletes all works. The helpers swipe, page and clickOnPage find the
 * viewer page whose imgIndex argument matches the pager's current item and act on it.
 */
package com.norrofen.caoshuzidian.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.norrofen.caoshuzidian.R;
import com.norrofen.caoshuzidian.beitie.BeitieDescFragment;
import com.norrofen.caoshuzidian.beitie.BeitieFragment;
import com.norrofen.caoshuzidian.beitie.BeitieItem;
import com.norrofen.caoshuzidian.beitie.BeitieViewPagerFragment;
import com.norrofen.caoshuzidian.database.MyDatabase;
import com.norrofen.caoshuzidian.linmo.LinmoFragment;
import com.norrofen.caoshuzidian.main.MainActivity;
import com.norrofen.caoshuzidian.mine.Screens;
import com.norrofen.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 11: favourite characters and works: open, the viewer's links, remove one, delete all. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteScreensTest {

    private MainActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    /** Swipes the pager from x0 to x1 as its touch listener sees it; returns the toast shown. */
    private static String swipe(ViewPager pager, float x0, float x1) {
        // DOWN and UP share one timestamp and y of 10, so only the x direction tells the listener
        // which way the swipe went.
        long t = SystemClock.uptimeMillis();
        View.OnTouchListener listener = shadowOf(pager).getOnTouchListener();
        listener.onTouch(pager, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, 10, 0));
        listener.onTouch(pager, MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x1, 10, 0));
        // ShadowToast returns the latest toast of the whole test, so a swipe that shows none
        // returns an earlier text.
        return ShadowToast.getTextOfLatestToast();
    }

    /** The page the character viewer shows. */
    private Fragment page(ViewPager pager) {
        for (Fragment page : Screens.top(activity).getChildFragmentManager().getFragments()) {
            // Each viewer page carries its index in its arguments, and the pager's current item
            // selects among them.
            if (page.requireArguments().getInt("imgIndex") == pager.getCurrentItem()) {
                return page;
            }
        }
        // Fails the test when no child page has the current index.
        throw new AssertionError("no page");
    }

    /** Clicks viewId on the shown page of the character viewer; returns the screen it opens. */
    private Fragment clickOnPage(ViewPager pager, int viewId) {
        page(pager).requireView().findViewById(viewId).performClick();
        return Screens.top(activity);
    }

    @Test
    public void charactersAndWorks() {
        activity = Screens.start();
        MyDatabase db = MyDatabase.getInstance(activity);
        // Both tables are emptied so the grid counts below start from exactly the two characters
        // and one work inserted here.
        db.deleteAllHanziFavorite();
        db.deleteAllBeitieFavorite();
        BeitieItem work = db.queryBeitieByText("").get(0);
        String url = activity.getString(R.string.image_url_prefix);
        db.insertHanziFavorite(new HanziFavoriteItem(work.getBeitie(), work.getChaodai(), "永", url + "w1.jpg", work.getShujia(), "w1"));
        // The last argument is the character's own id, w1 or w2, alongside an image url built from
        // the app's prefix.
        db.insertHanziFavorite(new HanziFavoriteItem(work.getBeitie(), work.getChaodai(), "和", url + "w2.jpg", work.getShujia(), "w2"));
        db.insertBeitieFavorite(new BeitieFavoriteItem(work.getBid(), work.getBeitie(), "0", work.getBeitie(), url + "c.jpg"));

        Fragment favorite = Screens.openFromMine(activity, R.string.favorite);
        GridView characters = Screens.child(favorite, HanziFavoriteFragment.class).requireView().findViewById(R.id.favorite_gridview);
        assertEquals(2, characters.getCount());
        assertEquals(work.getShujia(), Screens.rowText(characters, 0, R.id.shujia));
        // a character opens the viewer at it, with first and last toasts
        characters.performItemClick(null, 1, 1);
        assertTrue(Screens.top(activity) instanceof HanziFavoriteViewPager);
        ViewPager pager = Screens.top(activity).requireView().findViewById(R.id.favorite_viewpager);
        assertEquals(1, pager.getCurrentItem());
        TextView title = Screens.top(activity).requireView().findViewById(R.id.topbarTitle);
        assertEquals("和", title.getText().toString());
        // Moving from x 200 to 50 goes forward; on the last page this toasts already_last_one, and
        // the reverse on page 0 toasts already_first_one.
        assertEquals(activity.getString(R.string.already_last_one), swipe(pager, 200, 50));
        pager.setCurrentItem(0);
        assertEquals("永", title.getText().toString());
        assertEquals(activity.getString(R.string.already_first_one), swipe(pager, 50, 200));
        // its page traces, opens dynasty, calligrapher and work, shares and removes the favourite
        Fragment viewer = Screens.top(activity);
        Fragment trace = clickOnPage(pager, R.id.danzi_menu_linmo);
        assertTrue(trace instanceof LinmoFragment);
        // The tracing screen opens on the character of the shown page, 永, since the pager was
        // moved back to 0.
        assertEquals("永", ((TextView) trace.requireView().findViewById(R.id.current_hanzi)).getText().toString());
        activity.onBackPressed();
        assertTrue(clickOnPage(pager, R.id.chaodai) instanceof BeitieFragment);
        activity.onBackPressed();
        assertTrue(clickOnPage(pager, R.id.shujia) instanceof BeitieFragment);
        activity.onBackPressed();
        assertTrue(clickOnPage(pager, R.id.beitie) instanceof BeitieViewPagerFragment);
        activity.onBackPressed();
        clickOnPage(pager, R.id.danzi_menu_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the share intent, whose text is character(calligrapher-work).
        assertEquals("永(" + work.getShujia() + "-" + work.getBeitie() + ")",
                share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        // Sharing leaves the same viewer on top.
        assertEquals(viewer, Screens.top(activity));
        assertEquals("1 / 2", ((TextView) page(pager).requireView().findViewById(R.id.page_number)).getText().toString());
        clickOnPage(pager, R.id.danzi_menu_remove_favorite);
        assertEquals(activity.getString(R.string.delete_from_favorite), ShadowToast.getTextOfLatestToast());
        // Removing the favourite toasts, closes the viewer back to the favourite screen and
        // shrinks the grid to one.
        assertEquals(favorite, Screens.top(activity));
        assertEquals(1, db.queryAllHanziFavorite().size());
        assertEquals(1, characters.getCount());
        // a work opens its description; delete all asks and clears the shown tab only
        ((ViewPager) favorite.requireView().findViewById(R.id.view_pager)).setCurrentItem(1);
        GridView works = Screens.child(favorite, BeitieFavoriteFragment.class).requireView().findViewById(R.id.beitie_grid_view);
        assertEquals(1, works.getCount());
        works.performItemClick(null, 0, 0);
        assertTrue(Screens.top(activity) instanceof BeitieDescFragment);
        activity.onBackPressed();
        favorite.requireView().findViewById(R.id.delete_image).performClick();
        // Delete all waits for the confirmation; only the works tab shown is cleared, and the
        // character favourite stays.
        Screens.confirm(activity.getString(R.string.delete_all_beitie_favorite));
        assertEquals(0, works.getCount());
        assertTrue(db.beitieFavoriteTableEmpty());
        assertEquals(1, db.queryAllHanziFavorite().size());
    }
}
