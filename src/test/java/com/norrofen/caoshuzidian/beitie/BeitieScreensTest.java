/*
 * Drives the beitie screens of MainActivity in a simplified-Chinese configuration, with fresh
 * database singletons and the server started before each test. The helpers navigate by clicking
 * the home screen's buttons and pick grid entries by predicate. Each action goes through top(),
 * which advances the main looper in small steps before it reads the fragment in the container, so
 * every assertion sees settled screens. Expected counts come from the same MyDatabase queries,
 * while toasts, dialogs and the single view-history row show what taps and pausing did.
 */
package com.norrofen.caoshuzidian.beitie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norrofen.caoshuzidian.FreshDatabases;
import com.norrofen.caoshuzidian.R;
import com.norrofen.caoshuzidian.buy.BuyFragment;
import com.norrofen.caoshuzidian.database.DBUtilities;
import com.norrofen.caoshuzidian.database.MyDatabase;
import com.norrofen.caoshuzidian.history.BeitieViewHistoryItem;
import com.norrofen.caoshuzidian.main.MainActivity;
import com.norrofen.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;

/** Jobs 5 to 7: the beitie catalogue, its search, the description and the page viewer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class BeitieScreensTest {
    /**
     * Kept so that tests can pause and resume the activity, which makes the viewer write its page
     * into the view history.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private MyDatabase db;
    /**
     * The spinners' "all" labels, read from resources so they match the zh-rCN strings. The tests
     * pass them to queryBeitieByCondition to get unfiltered counts.
     */
    private String allChaodai;
    private String allShujia;

    @Before
    public void setUp() throws Exception {
        // Must run before anything touches the database, so that MyDatabase.getInstance below
        // binds to this test's application.
        FreshDatabases.reset();
        StubServer.start();
        // spinners select as on a device: after layout, and only on a change
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // setup() takes the activity through create, start and resume, so the home screen is in
        // the container when a test begins.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        db = MyDatabase.getInstance(activity);
        allChaodai = activity.getString(R.string.default_chaodai);
        allShujia = activity.getString(R.string.default_shujia);
    }

    @After
    public void tearDown() {
        // Cleared so that real spinner selection does not carry over into other test classes in
        // the same JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Runs what is due, layouts and the posted spinner selections included; returns the top screen. */
    private Fragment top() {
        // Moves the clock in five slices of 20 ms. Work that earlier work posts can then run in a
        // later slice, which a single idle() of what is already due would miss.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private View catalogue() {
        // Both steps go through top(), so the transaction that shows the catalogue has committed
        // before its root is returned.
        top().requireView().findViewById(R.id.beitie_button).performClick();
        return top().requireView();
    }

    private Fragment open(GridView grid, Predicate<BeitieItem> which) {
        // Scans adapter positions rather than visible children, so works outside the laid-out
        // cells are found too. The click goes to the grid's item listener with a null view, and
        // the return after fail() is never reached.
        for (int i = 0; i < grid.getCount(); i++) {
            if (which.test((BeitieItem) grid.getItemAtPosition(i))) {
                grid.performItemClick(null, i, i);
                return top();
            }
        }
        fail("no such work");
        return null;
    }

    /**
     * The index range is inclusive: a start of 3 and an end of 10 give 8 pages.
     */
    private static int pages(BeitieItem item) {
        return item.getEndIndex() - item.getStartIndex() + 1;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Returns the same dialog, so the caller can check isShowing() after the button's handler and
     * the looper pass have run.
     */
    private AlertDialog clickIn(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        top();
        return dialog;
    }

    @Test
    public void catalogueFiltersAndAsksForLockedWorks() {
        View view = catalogue();
        GridView grid = view.findViewById(R.id.beitie_grid);
        Spinner chaodai = view.findViewById(R.id.chaodai);
        Spinner shujia = view.findViewById(R.id.shujia);
        assertEquals(allChaodai, chaodai.getSelectedItem());
        assertEquals(db.queryBeitieByCondition(allChaodai, allShujia).size(), grid.getCount());
        // getChildCount covers only created cells, so the lock-mark check runs on laid-out rows,
        // where locked means isFree is 0.
        for (int i = 0; i < grid.getChildCount(); i++) {
            boolean locked = ((BeitieItem) grid.getItemAtPosition(i)).getIsFree() == 0;
            assertEquals(locked ? View.VISIBLE : View.GONE, grid.getChildAt(i).findViewById(R.id.lock_mark).getVisibility());
        }

        // A dynasty narrows the calligraphers (plus "all" when there are several) and the works;
        // a calligrapher of another dynasty gives way to "all".
        List<String> dynasties = db.queryAllChaodai();
        // Keeps the last entry after the first dynasty whose calligrapher query returns more than
        // one name. Skipping the first dynasty guarantees that the calligrapher taken from it
        // below belongs to another dynasty.
        String dynasty = null;
        for (String c : dynasties.subList(1, dynasties.size())) {
            if (db.queryShujia(c).size() > 1) dynasty = c;
        }
        String other = db.queryShujia(dynasties.get(0)).get(0);
        // The index comes from queryAllShujia, which matches the spinner's items while no dynasty
        // narrows them.
        shujia.setSelection(db.queryAllShujia().indexOf(other));
        top();
        assertEquals(db.queryBeitieByCondition(allChaodai, other).size(), grid.getCount());
        chaodai.setSelection(dynasties.indexOf(dynasty));
        top();
        // The extra entry is "all". Because the chosen calligrapher is not of this dynasty, the
        // selection falls back to it, and the grid holds only this dynasty's works.
        assertEquals(db.queryShujia(dynasty).size() + 1, shujia.getCount());
        assertEquals(allShujia, shujia.getSelectedItem());
        assertEquals(db.queryBeitieByCondition(dynasty, allShujia).size(), grid.getCount());
        for (int i = 0; i < grid.getCount(); i++) {
            assertEquals(dynasty, ((BeitieItem) grid.getItemAtPosition(i)).getChaodai());
        }

        // The first dynasty's first calligrapher, then all dynasties: the spinner keeps him and the
        // grid follows the spinner.
        chaodai.setSelection(0);
        top();
        shujia.setSelection(0);
        top();
        // The last dynasty entry is the "all" one. The calligrapher chosen from the first dynasty
        // stays selected, so the grid counts his works across all dynasties.
        chaodai.setSelection(chaodai.getCount() - 1);
        top();
        assertEquals(other, shujia.getSelectedItem());
        assertEquals(db.queryBeitieByCondition(allChaodai, other).size(), grid.getCount());

        // A locked work asks: try opens its description, buy opens the purchase, cancel stays.
        shujia.setSelection(shujia.getCount() - 1);
        top();
        Predicate<BeitieItem> locked = item -> item.getIsFree() == 0;
        // open() still finds the catalogue on top, because a locked work only shows a dialog.
        assertTrue(open(grid, locked) instanceof BeitieFragment);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.buy_beitie_message), text(dialog.getWindow().getDecorView(), android.R.id.message));
        clickIn(dialog, DialogInterface.BUTTON_NEUTRAL);
        assertTrue(top() instanceof BeitieDescFragment);
        // Each answer needs a fresh dialog, so after popping back the locked work is tapped again.
        activity.getSupportFragmentManager().popBackStack();
        open(grid, locked);
        clickIn((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(top() instanceof BuyFragment);
        activity.getSupportFragmentManager().popBackStack();
        open(grid, locked);
        // Cancel dismisses the dialog and pushes no screen, so the catalogue stays on top.
        assertFalse(clickIn((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE).isShowing());
        assertTrue(top() instanceof BeitieFragment);
        // A free work opens at once.
        assertTrue(open(grid, item -> item.getIsFree() == 1) instanceof BeitieDescFragment);

        // Arguments from the character viewer preset the dynasty.
        Bundle args = new Bundle();
        // "chaodai" is the argument key the fragment reads. The new fragment is added above the
        // current one, so top() returns it with its spinners already preset.
        args.putString("chaodai", dynasty);
        BeitieFragment preset = new BeitieFragment();
        preset.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.container, preset).addToBackStack(null).commit();
        View presetView = top().requireView();
        assertEquals(dynasty, ((Spinner) presetView.findViewById(R.id.chaodai)).getSelectedItem());
        assertEquals(db.queryShujia(dynasty).size() + 1, ((Spinner) presetView.findViewById(R.id.shujia)).getCount());
        GridView presetGrid = presetView.findViewById(R.id.beitie_grid);
        assertEquals(db.queryBeitieByCondition(dynasty, allShujia).size(), presetGrid.getCount());
    }

    private GridView search(View view, String word) {
        // Only an ENTER key-down is dispatched; that alone starts the search. The results grid is
        // looked up again from the same root after each search.
        TextView box = view.findViewById(R.id.searchBox);
        box.setText(word);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        top();
        return view.findViewById(R.id.grid_view);
    }

    private int timesKept(String word) {
        // Counts exact matches in the stored keyword history. A repeated search should leave one
        // copy, and a search that found nothing should leave none.
        int times = 0;
        for (String keyword : db.queryAllBeitieSearchHistory()) {
            if (keyword.equals(word)) times++;
        }
        return times;
    }

    @Test
    public void searchFindsWorksAndKeepsKeywords() {
        catalogue().findViewById(R.id.beitie_search_button).performClick();
        View view = top().requireView();
        assertEquals(View.GONE, view.findViewById(R.id.beitie_search_history).getVisibility());
        // The keyword is the first work's calligrapher, so at least one hit is certain.
        String word = db.queryBeitieByCondition(allChaodai, allShujia).get(0).getShujia();
        GridView grid = search(view, word);
        assertTrue(grid.getCount() > 0);
        assertEquals(db.queryBeitieByText(word).size(), grid.getCount());
        search(view, word);
        assertEquals(1, timesKept(word));

        // With no match, a toast appears, the grid is emptied and no keyword is stored.
        search(view, "zzz");
        assertEquals(activity.getString(R.string.no_result_founded), ShadowToast.getTextOfLatestToast());
        assertEquals(0, grid.getCount());
        assertEquals(0, timesKept("zzz"));
        // traditional input finds the work stored in simplified
        assertEquals(1, search(view, "書譜").getCount());

        // A new search screen shows the keyword as a tag that searches again.
        activity.getSupportFragmentManager().popBackStack();
        // Going back and opening search again builds a new screen that reads the stored history
        // and shows its panel.
        top().requireView().findViewById(R.id.beitie_search_button).performClick();
        View again = top().requireView();
        assertEquals(View.VISIBLE, again.findViewById(R.id.beitie_search_history).getVisibility());
        FlowLayout tags = again.findViewById(R.id.history_flow);
        // Taps the tag whose text equals the earlier keyword, which reruns that search on the new
        // screen.
        for (int i = 0; i < tags.getChildCount(); i++) {
            if (((TextView) tags.getChildAt(i)).getText().toString().equals(word)) tags.getChildAt(i).performClick();
        }
        GridView results = again.findViewById(R.id.grid_view);
        assertEquals(db.queryBeitieByText(word).size(), results.getCount());
        results.performItemClick(null, 0, 0);
        assertTrue(top() instanceof BeitieDescFragment);
    }

    @Test
    public void descriptionListsPagesThatOpenTheViewer() {
        GridView grid = catalogue().findViewById(R.id.beitie_grid);
        // The work must be free and have more than six pages, so that label seven exists.
        Fragment desc = open(grid, item -> item.getIsFree() == 1 && pages(item) > 6);
        // The description's "beitieItem" argument is the item the grid passed, so all expectations
        // are computed from it.
        BeitieItem item = (BeitieItem) desc.requireArguments().getSerializable("beitieItem");
        View view = desc.requireView();
        assertEquals(item.getBeitie(), text(view, R.id.topbarTitle));
        assertEquals(item.getChaodai() + "—" + item.getShujia() + "—" + item.getBeitie(), text(view, R.id.beitie_desc));
        RecyclerView labels = view.findViewById(R.id.page_id);
        assertEquals(pages(item), labels.getAdapter().getItemCount());

        // Adapter position 2 is the third label, so the viewer opens on "3/total". The holder
        // exists because the list was laid out during top().
        labels.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("3/" + pages(item), text(top().requireView(), R.id.page_info));
        activity.getSupportFragmentManager().popBackStack();
        top();
        // The thumbnail opens the viewer at the first page.
        view.findViewById(R.id.beitie_thumnail).performClick();
        assertEquals("1/" + pages(item), text(top().requireView(), R.id.page_info));

        // Label 7 without the advanced version asks once and opens on page five, kept from there.
        activity.getSupportFragmentManager().popBackStack();
        top();
        // Dialogs shown so far, so that exactly one new one proves the single ask.
        int dialogs = ShadowDialog.getShownDialogs().size();
        labels.findViewHolderForAdapterPosition(6).itemView.performClick();
        View viewer = top().requireView();
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        // Pager position 4 is page five, the last page open without the advanced version.
        assertEquals(4, ((ViewPager) viewer.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("5/" + pages(item), text(viewer, R.id.page_info));
        // The locale text splits on "@" into one piece per page, and "#" marks are dropped for
        // display. Piece 4 is page five.
        String[] pieces = DBUtilities.getInstance(activity).getStringByLocale(item.getShiwen()).split("@");
        assertEquals(pieces[4].replace("#", ""), text(viewer, R.id.shiwen));
        // Pausing makes the viewer store its current page, read back through viewed().
        controller.pause();
        assertEquals("5/" + pages(item), viewed());
    }

    /**
     * Returns the latest toast after the click and a looper pass, since the menu buttons report
     * their outcome that way.
     */
    private String clickFor(View view, int id) {
        view.findViewById(id).performClick();
        top();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void viewerKeepsBookmarksSharesAndStopsAfterPageFive() {
        GridView grid = catalogue().findViewById(R.id.beitie_grid);
        // A free work with more than five pages, so that pager position 5 exists for the limit
        // check.
        open(grid, item -> item.getIsFree() == 1 && pages(item) > 5).requireView()
                .findViewById(R.id.beitie_thumnail).performClick();
        Fragment viewer = top();
        View view = viewer.requireView();
        BeitieItem item = (BeitieItem) viewer.requireArguments().getSerializable("beitieItem");
        String total = "/" + pages(item);
        String[] pieces = DBUtilities.getInstance(activity).getStringByLocale(item.getShiwen()).split("@");
        assertEquals("1" + total, text(view, R.id.page_info));
        assertEquals(pieces[0].replace("#", ""), text(view, R.id.shiwen));
        ViewPager pager = view.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        top();
        assertEquals("2" + total, text(view, R.id.page_info));
        // A page without its own piece shows the not-found text instead.
        assertEquals(pieces.length > 1 ? pieces[1].replace("#", "") : activity.getString(R.string.shiwen_not_found),
                text(view, R.id.shiwen));

        // Each menu button is clicked twice: the first click adds, the second reports that the
        // entry exists. The bookmark is stored under the page number as the text "2".
        assertEquals(activity.getString(R.string.add_bookmark_success), clickFor(view, R.id.page_menu_bookmark));
        assertEquals(activity.getString(R.string.bookmark_exists), clickFor(view, R.id.page_menu_bookmark));
        assertTrue(db.hasBookmark(item.getBid(), "2"));
        assertEquals(activity.getString(R.string.add_to_favorite), clickFor(view, R.id.page_menu_favorite));
        assertEquals(activity.getString(R.string.favorite_alreay_contain), clickFor(view, R.id.page_menu_favorite));

        // A tap on the page hides the menus.
        View page = viewer.getChildFragmentManager().getFragments().get(0).requireView();
        // A down and an up 50 ms apart at the same point form a tap. The 400 ms idle runs the
        // delayed work the tap posts before the visibility is read.
        long now = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.INVISIBLE, view.findViewById(R.id.top_menu).getVisibility());

        view.findViewById(R.id.page_menu_share).performClick();
        // Share starts a chooser, and the wrapped intent in EXTRA_INTENT carries the text: the
        // info line, " 来自" and the app name.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(text(view, R.id.beitie_info) + " 来自" + activity.getString(R.string.app_name),
                share.getStringExtra(Intent.EXTRA_TEXT));

        // Pausing keeps "page/total" in the view history: inserted once, then updated.
        controller.pause();
        // viewed() allows only one row, so after a second pause the same row must hold the new
        // page.
        assertEquals("2" + total, viewed());
        controller.resume();
        pager.setCurrentItem(4);
        top();
        controller.pause();
        assertEquals("5" + total, viewed());
        controller.resume();

        // Page six needs the advanced version: the dialog shows and the viewer goes back to five.
        pager.setCurrentItem(5);
        top();
        // The move to position 5 is undone to position 4 and the upgrade dialog is shown. Its
        // positive button leads to the buy screen.
        assertEquals(4, pager.getCurrentItem());
        assertEquals("5" + total, text(view, R.id.page_info));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        clickIn(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(top() instanceof BuyFragment);
    }

    /** The page info of the only row in the view history. */
    private String viewed() {
        List<BeitieViewHistoryItem> rows = db.queryAllBeitieViewHistory();
        // Exactly one row must exist, so a second insert instead of an update fails each caller.
        assertEquals(1, rows.size());
        return rows.get(0).getPageInfo();
    }
}
