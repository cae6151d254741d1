package com.norrofen.caoshuzidian.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.norrofen.caoshuzidian.R;
import com.norrofen.caoshuzidian.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Steps shared by the tests of the mine menu's screens, each taken the way a user takes it. */
public final class Screens {
    private Screens() {
    }

    public static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The fragment shown in the container once pending work has run. */
    public static Fragment top(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Home, then the mine menu, then the row labelled label; returns the screen it opens. */
    public static Fragment openFromMine(MainActivity activity, int label) {
        top(activity).requireView().findViewById(R.id.mine_button).performClick();
        clickRow(top(activity).requireView().findViewById(R.id.option_list), activity.getString(label));
        return top(activity);
    }

    /** Clicks the row of a menu list (mine or settings) that shows text. */
    public static void clickRow(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView name = row.findViewById(R.id.item_name);
            if (name != null && text.contentEquals(name.getText())) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The text of a view of row position of list. */
    public static String rowText(AdapterView<?> list, int position, int viewId) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(viewId)).getText().toString();
    }

    /** Answers the dialog on screen with OK, after checking its message. */
    public static void confirm(String message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The child fragment of parent (a tab of a pager) of the given class. */
    public static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
