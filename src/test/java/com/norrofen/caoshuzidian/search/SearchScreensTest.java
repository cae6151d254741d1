/*
 * Exercises pinyin search, the radical browse screens and the HanziViewPager character viewer
 * against StubServer, with databases reset and the server started before each test. open builds a
 * new activity and presses one home button, and top() drains the main looper so posted
 * transactions and UI work finish before checks. Server answers arrive off the main thread, so
 * counts are awaited with Wait.until. answersAfterLeavingAreDropped instead parks AsyncTask work
 * in a list and runs it by hand after the screens are gone.
 */
package com.norrofen.caoshuzidian.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norrofen.caoshuzidian.FreshDatabases;
import com.norrofen.caoshuzidian.R;
import com.norrofen.caoshuzidian.Wait;
import com.norrofen.caoshuzidian.beitie.BeitieFragment;
import com.norrofen.caoshuzidian.beitie.BeitieViewPagerFragment;
import com.norrofen.caoshuzidian.database.DBUtilities;
import com.norrofen.caoshuzidian.database.MyDatabase;
import com.norrofen.caoshuzidian.history.HistoryFragment;
import com.norrofen.caoshuzidian.linmo.LinmoFragment;
import com.norrofen.caoshuzidian.main.MainActivity;
import com.norrofen.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Jobs 2 to 4: character search, radical browse and the character viewer, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class SearchScreensTest {

    /**
     * Set by open and replaced on each call. top() reads the container of whichever activity was
     * built last.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        FreshDatabases.reset();
        StubServer.start();
    }

    private Fragment top() {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Each call builds a fresh activity. A second open in one test therefore starts a new home
     * screen, and the database is the only thing it shares with the first.
     */
    private Fragment open(int homeButton) {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        top().requireView().findViewById(homeButton).performClick();
        return top();
    }

    /** Types the word and searches with the button; returns the result grid. */
    private RecyclerView search(View view, String word) {
        ((TextView) view.findViewById(R.id.searchBox)).setText(word);
        // The click only starts the search. The idle runs posted UI work, and the grid is read
        // afterwards.
        view.findViewById(R.id.search_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return view.findViewById(R.id.search_result);
    }

    @Test
    public void searchShowsSamplesAndKeepsHistory() {
        View view = open(R.id.search_box).requireView();
        RecyclerView grid = search(view, "书");
        Wait.until(() -> grid.getAdapter().getItemCount() > 0);
        assertEquals(4, grid.getAdapter().getItemCount()); // the stand-in's four samples of 书
        // A valid search is recorded in the search-history table.
        assertTrue(MyDatabase.getInstance(activity).existsHanziSearchHistory("书"));
        // Enter searches again: the old results go at once, the new ones come from the server.
        view.findViewById(R.id.searchBox).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // This is checked before any idle or wait: pressing Enter empties the grid at once, and
        // only then do new results arrive.
        assertEquals(0, grid.getAdapter().getItemCount());
        Wait.until(() -> grid.getAdapter().getItemCount() > 0);

        // A new search screen lists the history with "more" last; a history cell searches again.
        View again = open(R.id.search_box).requireView();
        // The screen belongs to a new activity, so the history shown here comes from the database,
        // not from the first screen's memory.
        GridView history = again.findViewById(R.id.history_gridview);
        assertEquals(View.VISIBLE, again.findViewById(R.id.search_history).getVisibility());
        assertEquals("书", history.getAdapter().getItem(0));
        int last = history.getAdapter().getCount() - 1;
        // With one search in history, cell 0 is that character and the last cell is the more mark.
        assertEquals(activity.getString(R.string.more_mark), history.getAdapter().getItem(last));
        history.performItemClick(null, 0, 0);
        RecyclerView results = again.findViewById(R.id.search_result);
        Wait.until(() -> results.getAdapter().getItemCount() > 0);
        // The last cell opens HistoryFragment instead of searching.
        history.performItemClick(null, last, 0);
        assertTrue(top() instanceof HistoryFragment);
    }

    @Test
    public void invalidInputOnlyWarns() {
        View view = open(R.id.search_box).requireView();
        // Counts the image requests already received. The final check proves that none of the
        // three invalid inputs reached the server.
        int sent = StubServer.received("/fetch_image").size();
        // The three inputs are empty, a Latin letter and two characters, each with its own warning
        // string.
        String[][] cases = {{"", activity.getString(R.string.input_word_to_search)},
                {"a", activity.getString(R.string.input_Chinese_word)},
                {"书谱", activity.getString(R.string.please_intput_one_word)}};
        for (String[] c : cases) {
            RecyclerView grid = search(view, c[0]);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            // The result grid stays GONE for every invalid input.
            assertEquals(View.GONE, grid.getVisibility());
        }
        assertEquals(sent, StubServer.received("/fetch_image").size());
        // Invalid input also leaves the search history empty.
        assertTrue(MyDatabase.getInstance(activity).hanziSearchHistoryTableEmtpy());
    }

    @Test
    public void radicalBrowseOpensCharactersAndSamples() {
        View view = open(R.id.bushou_button).requireView();
        GridView first = view.findViewById(R.id.grid_view_1);
        assertEquals(View.VISIBLE, first.getVisibility());
        // The first radical grid is visible from the start and holds eight radicals.
        assertEquals(8, first.getAdapter().getCount());
        // the buttons not highlighted keep the background they were made with
        View plain = LayoutInflater.from(activity).inflate(R.layout.fragment_bushou, null).findViewById(R.id.bihua_2);
        // A fresh inflation of the same layout gives the background class the button is created
        // with. Comparing classes shows bihua_2 was not restyled.
        assertEquals(plain.getBackground().getClass(), view.findViewById(R.id.bihua_2).getBackground().getClass());
        // bihua_1 hides grid_view_1 and bihua_3 shows it again, so the grid's visibility follows
        // the stroke buttons.
        view.findViewById(R.id.bihua_1).performClick();
        assertEquals(View.GONE, first.getVisibility());
        view.findViewById(R.id.bihua_3).performClick();
        assertEquals(View.VISIBLE, first.getVisibility());
        first.performItemClick(null, 2, 0); // 彳, whose characters the stand-in holds

        Fragment single = top();
        assertTrue(single instanceof SingleBushouFragment);
        GridView hanzi = single.requireView().findViewById(R.id.grid_view);
        // SingleBushouFragment loads its characters from the server, so the test waits for them.
        Wait.until(() -> hanzi.getAdapter().getCount() > 0);
        // The first character is kept so the next screen's title and the search history can be
        // checked against it.
        String word = (String) hanzi.getAdapter().getItem(0);
        hanzi.performItemClick(null, 0, 0);

        Fragment samples = top();
        assertTrue(samples instanceof BushouSearchFragment);
        assertEquals(word, ((TextView) samples.requireView().findViewById(R.id.topbarTitle)).getText().toString());
        RecyclerView grid = samples.requireView().findViewById(R.id.search_result);
        Wait.until(() -> grid.getAdapter().getItemCount() > 0);
        // A search started from the radical screens is recorded in history too.
        assertTrue(MyDatabase.getInstance(activity).existsHanziSearchHistory(word));
    }

    /** Searches whose answer comes after the screen was left: the answer is dropped, nothing crashes. */
    @Test
    public void answersAfterLeavingAreDropped() {
        List<Runnable> tasks = new ArrayList<>();
        // With this executor, each AsyncTask's background work is queued in tasks instead of
        // running. tasks.remove(0).run() then runs the oldest one by hand, and the next top()
        // delivers its result on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        search(open(R.id.search_box).requireView(), "书");
        // The search screen is popped before its task runs. The top() after the run hands the
        // result to a fragment that is no longer shown, and the test only needs nothing to throw.
        activity.getSupportFragmentManager().popBackStack();
        top();
        tasks.remove(0).run();
        top();

        View radicals = open(R.id.bushou_button).requireView();
        radicals.findViewById(R.id.bihua_3).performClick();
        ((GridView) radicals.findViewById(R.id.grid_view_1)).performItemClick(null, 2, 0);
        top();
        // This task is the character fetch of the radical screen, run while that screen is still
        // shown, so its grid has a cell to tap.
        tasks.remove(0).run();
        GridView hanzi = top().requireView().findViewById(R.id.grid_view);
        hanzi.performItemClick(null, 0, 0);
        // Both taps happen before any idle, so each is handled by SingleBushouFragment while it is
        // still on top.
        hanzi.performItemClick(null, 0, 0);
        assertTrue(top() instanceof BushouSearchFragment);
        tasks.remove(0).run(); // the first answer comes once both screens are left, the second search starts then
        // popBackStackImmediate performs the pop at once without an idle, so both screens are gone
        // before the next parked task runs.
        activity.getSupportFragmentManager().popBackStackImmediate();
        activity.getSupportFragmentManager().popBackStackImmediate();
        tasks.remove(0).run();
        // Once the last parked task has run, the radical character screen is on top again.
        assertTrue(top() instanceof SingleBushouFragment);
    }

    @Test
    public void viewerSwipesFavouritesSharesAndLinks() {
        RecyclerView grid = search(open(R.id.search_box).requireView(), "书");
        // At least two results are needed because position 1 is tapped.
        Wait.until(() -> grid.getAdapter().getItemCount() > 1);
        int total = grid.getAdapter().getItemCount();
        // The idle lets the RecyclerView lay out, so a view holder exists for position 1.
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();

        Fragment pager = top();
        assertTrue(pager instanceof HanziViewPager);
        View view = pager.requireView();
        TextView info = view.findViewById(R.id.page_info);
        // page_info shows the one-based page over the total. Tapping position 1 of four results,
        // for example, gives "2/4".
        assertEquals("2/" + total, info.getText().toString());
        ((ViewPager) view.findViewById(R.id.danzi_viewpager)).setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1/" + total, info.getText().toString());
        // The static result list of the search screen supplies the item that should now be shown
        // on page 0.
        HanziItem item = PinyinSearchFragment.hanziItemList.get(0);
        assertEquals(item.getHanzi(), ((TextView) view.findViewById(R.id.topbarTitle)).getText().toString());

        view.findViewById(R.id.danzi_menu_favorite).performClick();
        assertEquals(activity.getString(R.string.add_to_favorite), ShadowToast.getTextOfLatestToast());
        view.findViewById(R.id.danzi_menu_favorite).performClick();
        // The second tap on favourite finds the character already stored and gives a different
        // toast.
        assertEquals(activity.getString(R.string.favorite_alreay_contain), ShadowToast.getTextOfLatestToast());

        view.findViewById(R.id.danzi_menu_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Share starts a chooser, and the real share intent travels inside it as EXTRA_INTENT. Its
        // text is built from the item's shujia and beitie values.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.shujia_beitie, item.getShujia(), item.getBeitie()),
                share.getStringExtra(Intent.EXTRA_TEXT));

        view.findViewById(R.id.danzi_menu_linmo).performClick();
        Fragment linmo = top();
        assertTrue(linmo instanceof LinmoFragment);
        // The practice screen receives the item's wid as its argument.
        assertEquals(item.getWid(), linmo.requireArguments().getString("wid"));
        activity.getSupportFragmentManager().popBackStack();

        top();
        // The pager's child fragment manager is searched for the page whose imageItem argument has
        // the same wid as the item on page 0.
        View page = pager.getChildFragmentManager().getFragments().stream()
                .filter(f -> ((HanziItem) f.requireArguments().getSerializable("imageItem")).getWid().equals(item.getWid()))
                .findFirst().get().requireView();
        page.findViewById(R.id.chaodai).performClick();
        Fragment beitie = top();
        assertTrue(beitie instanceof BeitieFragment);
        // The chaodai link opens BeitieFragment, filtered by the item's chaodai.
        assertEquals(item.getChaodai(), beitie.requireArguments().getString("chaodai"));
        activity.getSupportFragmentManager().popBackStack();
        top();
        page.findViewById(R.id.beitie).performClick();
        assertTrue(top() instanceof BeitieViewPagerFragment);
    }
}
