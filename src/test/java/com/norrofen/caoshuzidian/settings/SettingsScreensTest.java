/*
 * Reaches the settings list through the mine menu with the Screens helpers, then checks the about
 * and feedback screens. Feedback refuses an empty comment, stores and posts a sent one to
 * StubServer, and refuses a send that comes too soon after it. A send to a stopped server fails
 * and stores nothing, and a send whose screen was left finishes without crashing. Time between
 * sends is moved forward with the paused looper's idleFor, and the server is started once for the
 * class.
 */
package com.norrofen.caoshuzidian.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norrofen.caoshuzidian.R;
import com.norrofen.caoshuzidian.Wait;
import com.norrofen.caoshuzidian.about.AboutFragment;
import com.norrofen.caoshuzidian.database.MyDatabase;
import com.norrofen.caoshuzidian.feedback.FeedbackFragment;
import com.norrofen.caoshuzidian.main.MainActivity;
import com.norrofen.caoshuzidian.mine.Screens;
import com.norrofen.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Job 12: settings lists feedback and about; feedback's rules and failed send; about shows name and version. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    private static View openSetting(MainActivity activity, int label) {
        ListView list = Screens.openFromMine(activity, R.string.settings).requireView().findViewById(R.id.settings_list);
        // The settings list has exactly three rows, and clickRow finds the one wanted by its label
        // text.
        assertEquals(3, list.getCount());
        Screens.clickRow(list, activity.getString(label));
        return Screens.top(activity).requireView();
    }

    @Test
    public void aboutShowsNameAndVersion() {
        MainActivity activity = Screens.start();
        View view = openSetting(activity, R.string.about);
        assertTrue(Screens.top(activity) instanceof AboutFragment);
        assertEquals(activity.getString(R.string.app_name), ((TextView) view.findViewById(R.id.app_name)).getText().toString());
        // The version must be "v " followed by one run of non-space characters.
        assertTrue(((TextView) view.findViewById(R.id.app_version)).getText().toString().matches("v \\S+"));
    }

    @Test
    public void feedbackRefusesEmptyAndTooSoonAndKeepsWhatIsSent() throws Exception {
        MainActivity activity = Screens.start();
        MyDatabase db = MyDatabase.getInstance(activity);
        // The databases are not reset in this class, so counts below are measured against this
        // baseline.
        int stored = db.queryAllFeedback().size();
        View view = openSetting(activity, R.string.feedback);
        assertTrue(Screens.top(activity) instanceof FeedbackFragment);
        ListView messages = view.findViewById(R.id.message_list);
        EditText input = view.findViewById(R.id.comments);
        View send = view.findViewById(R.id.send_feedback_button);

        send.performClick();
        // An empty comment gives only the empty_comments toast.
        assertEquals(activity.getString(R.string.empty_comments), ShadowToast.getTextOfLatestToast());

        // Moves the looper's clock six seconds forward so this send is not refused as too soon.
        // The third send below, made without such a wait, is refused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        input.setText("字太小");
        send.performClick();
        // The message list grows as soon as the button is clicked, before the server has answered.
        assertEquals(stored + 1, messages.getCount());
        // The input is cleared when the send finishes. Only after that are the database row and
        // the server's comments field checked.
        Wait.until(() -> input.length() == 0);
        assertEquals(stored + 1, db.queryAllFeedback().size());
        assertEquals("字太小", db.queryAllFeedback().get(stored).getComments());
        List<StubServer.Received> sent = StubServer.received("/send_feedback");
        assertEquals("字太小", sent.get(sent.size() - 1).fields.get("comments"));

        input.setText("再来一条");
        send.performClick();
        // This second send comes without a clock advance, so it is refused and the message list
        // does not grow.
        assertEquals(activity.getString(R.string.please_try_after_5_seconds), ShadowToast.getTextOfLatestToast());
        assertEquals(stored + 1, messages.getCount());

        // a send that fails says so, and nothing is kept
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // With the server stopped, the send fails. The server is restarted right after the input
        // clears, so it is up for the rest of the test.
        StubServer.stop();
        send.performClick();
        Wait.until(() -> input.length() == 0);
        StubServer.start();
        assertEquals(activity.getString(R.string.feedback_failed), ShadowToast.getTextOfLatestToast());
        // A failed send adds no row to the database.
        assertEquals(stored + 1, db.queryAllFeedback().size());

        // leaving before the send starts: its end finds no screen and does not crash
        List<Runnable> tasks = new ArrayList<>();
        // From here on, AsyncTask work is parked in tasks so that the send can be held until after
        // the screen is left.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        input.setText("先走了");
        send.performClick();
        // Back leaves the feedback screen, and the top() that follows commits the pop before the
        // parked send runs.
        view.findViewById(R.id.back_arrow).performClick();
        Screens.top(activity);
        tasks.get(0).run();
        // After the send finishes with no screen, the activity still has a fragment added, so
        // nothing crashed.
        assertTrue(Screens.top(activity).isAdded());
    }
}
