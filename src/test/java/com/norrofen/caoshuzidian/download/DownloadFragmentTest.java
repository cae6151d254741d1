/*
 * Robolectric test of the download list: a work is marked downloaded by storing a local folder and
 * a download flag, and the list is then opened through the main activity's menu. It checks the
 * single row's title and the hidden empty view. A long press followed by the dialog's first item
 * must remove the folder from disk, the database mark and the row, and must show the empty view.
 */
package com.norrofen.caoshuzidian.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Job 15: downloaded works are listed; a long press deletes one, its folder and its mark. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class DownloadFragmentTest {

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        FreshDatabases.reset();
    }

    /**
     * Runs the main looper first so pending fragment transactions are committed before the
     * container's fragment is read.
     */
    private Fragment top() {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void downloadedWorkIsListedAndDeletedByLongPress() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyDatabase db = MyDatabase.getInstance(activity);
        // The folder holds one image file so that its deletion can be checked afterwards.
        File folder = new File(activity.getFilesDir(), "beitie/102");
        assertTrue(folder.mkdirs());
        assertTrue(new File(folder, "1.jpg").createNewFile());
        // Both the path and the flag are stored; with them the work appears in the list.
        db.updateBeitieLocalPath("102", folder.getAbsolutePath());
        db.updateBeitieDownloadFlag("102", "1");

        // Menu item 1 opens the download screen, as the next assertion confirms.
        shadowOf(activity).clickMenuItem(1);
        Fragment fragment = top();
        assertTrue(fragment instanceof DownloadFragment);
        ListView list = fragment.requireView().findViewById(R.id.listView);
        View empty = fragment.requireView().findViewById(R.id.empty_download_view);
        assertEquals(1, list.getChildCount());
        assertEquals(View.GONE, empty.getVisibility());
        View row = list.getChildAt(0);
        // The title joins calligrapher and work with a dash.
        assertEquals("王献之—中秋帖", ((TextView) row.findViewById(R.id.title)).getText().toString());

        row.performLongClick();
        // The dialog's first item is the delete action.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        // Lets the deletion and the list refresh run before the disk, database and views are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(folder.exists());
        assertTrue(db.queryDownloadItem().isEmpty());
        assertEquals(0, list.getChildCount());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
