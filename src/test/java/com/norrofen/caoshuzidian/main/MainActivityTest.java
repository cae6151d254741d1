/*
 * Checks with Robolectric that MainActivity's home buttons and options menu each put the expected
 * fragment into the container. Each test gets a freshly created, started and resumed activity.
 * shown() drains the main looper before reading the container, so every transaction posted by a
 * click or menu selection is committed before a check. The home test pops the back stack after
 * each entry, so the next round starts from MainFragment again.
 */
package com.norrofen.caoshuzidian.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.norrofen.caoshuzidian.R;
import com.norrofen.caoshuzidian.beitie.BeitieFragment;
import com.norrofen.caoshuzidian.buy.ActiveAppFragment;
import com.norrofen.caoshuzidian.download.DownloadFragment;
import com.norrofen.caoshuzidian.linmo.LinmoFragment;
import com.norrofen.caoshuzidian.mine.MineFragment;
import com.norrofen.caoshuzidian.reminder.ReminderFragment;
import com.norrofen.caoshuzidian.search.BushouFragment;
import com.norrofen.caoshuzidian.search.PinyinSearchFragment;
import com.norrofen.caoshuzidian.ziku.CustomizeZikuFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit builds a new instance of the class for each test method, so this field gives every
     * test its own activity.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    private Fragment shown() {
        // Fragment transactions and back-stack pops are posted to the main looper, and idling runs
        // them so the container holds the current fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void eachHomeEntryOpensItsScreenAndBackReturns() {
        int[] entries = {R.id.search_box, R.id.beitie_button, R.id.bushou_button, R.id.linmo_button, R.id.mine_button};
        Class<?>[] screens = {PinyinSearchFragment.class, BeitieFragment.class, BushouFragment.class,
                LinmoFragment.class, MineFragment.class};
        for (int i = 0; i < entries.length; i++) {
            // popBackStack is asynchronous, and the idle inside shown() performs it. The check
            // proves that the previous screen was really left.
            assertTrue(shown() instanceof MainFragment);
            shown().requireView().findViewById(entries[i]).performClick();
            assertEquals(screens[i], shown().getClass());
            activity.getSupportFragmentManager().popBackStack();
        }
    }

    @Test
    public void optionsMenuOpensTheScreensNothingElseOpens() {
        Class<?>[] screens = {ReminderFragment.class, DownloadFragment.class, CustomizeZikuFragment.class,
                ActiveAppFragment.class};
        for (int i = 0; i < screens.length; i++) {
            // RoboMenuItem(i) carries i as its item id, so ids 0 to 3 must map to the screens in
            // array order. Nothing is popped between rounds, so each screen opens on top of the
            // last one.
            activity.onOptionsItemSelected(new RoboMenuItem(i));
            assertEquals(screens[i], shown().getClass());
        }
    }
}
