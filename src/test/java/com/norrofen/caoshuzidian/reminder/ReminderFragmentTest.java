/*
 * Seeds two reminders into a reset database and opens the reminder screen from options-menu item
 * 0. It then checks that the list runs newest first and marks unread rows, and that a tap opens
 * ReminderDetailsFragment. That screen hands plain-text content to its WebView as data and loads
 * HTML-type content as a URL. Going back rebuilds the list from the database, so the read state
 * written by the tap shows up there.
 */
package com.norrofen.caoshuzidian.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norrofen.caoshuzidian.FreshDatabases;
import com.norrofen.caoshuzidian.R;
import com.norrofen.caoshuzidian.database.DBUtilities;
import com.norrofen.caoshuzidian.database.MyDatabase;
import com.norrofen.caoshuzidian.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/** Job 15: reminders listed newest first, unread marked; a tap marks read and shows the message. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ReminderFragmentTest {

    /**
     * Assigned inside the test rather than at construction, so the activity is built after setUp
     * has reset the databases.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Resets before each test so that only the two reminders inserted below are listed.
        FreshDatabases.reset();
    }

    private Fragment top() {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The list shown; it is filled in a posted runnable. */
    private ListView shownList() {
        assertTrue(top() instanceof ReminderFragment);
        ListView list = top().requireView().findViewById(R.id.message_list);
        // The first top() call idled before the view existed. This second idle runs the runnable
        // the fragment posts to fill the list.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static int readSign(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        // getCreatedFromResId gives the drawable resource the ImageView was loaded from, which is
        // compared with R.drawable.unread or R.drawable.unread_blank.
        return shadowOf(((ImageView) row.findViewById(R.id.read_sign)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tapMarksReadAndShowsMessage() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyDatabase db = MyDatabase.getInstance(activity);
        // The first reminder inserted is plain text, and the second is HTML-typed with a URL as
        // its content.
        db.insertReminder(new ReminderItem(1, ReminderType.PLAIN_TEXT.ordinal(), 0, "旧消息", "<b>你好</b>"));
        db.insertReminder(new ReminderItem(2, ReminderType.HTML.ordinal(), 0, "新消息", "http://127.0.0.1:8739/m.html"));

        shadowOf(activity).clickMenuItem(0);
        ListView list = shownList();
        // Row 0 shows the title of the reminder inserted second, so the newer one is listed first.
        // Row 1, the one inserted first, still carries the unread sign.
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("新消息", ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertEquals(R.drawable.unread, readSign(list, 1));

        // Position 1 is the plain-text reminder. Its markup reaches the WebView through loadData,
        // not as a URL.
        list.performItemClick(null, 1, 1);
        Fragment details = top();
        assertTrue(details instanceof ReminderDetailsFragment);
        WebView web = details.requireView().findViewById(R.id.message_html);
        assertEquals("<b>你好</b>", shadowOf(web).getLastLoadData().data);

        // Back rebuilds the list from the database: the tapped one is read now.
        activity.getSupportFragmentManager().popBackStack();
        list = shownList();
        // After going back, the tapped row 1 has turned read, while row 0, which was never opened,
        // is still unread.
        assertEquals(R.drawable.unread_blank, readSign(list, 1));
        assertEquals(R.drawable.unread, readSign(list, 0));
        list.performItemClick(null, 0, 0);
        WebView html = top().requireView().findViewById(R.id.message_html);
        // The HTML-typed reminder's content is loaded as a URL rather than as data.
        assertEquals("http://127.0.0.1:8739/m.html", shadowOf(html).getLastLoadedUrl());
    }
}
