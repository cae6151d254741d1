/*
 * Walks the custom character collection, opened from options-menu item 2. An album picture is
 * delivered through a faked activity result, and the edit form refuses each empty field in turn.
 * The saved item is listed, opened in the viewer and favourited, then everything is deleted. A
 * camera picture is then saved turned. Native graphics mode makes bitmap encoding and decoding
 * real, so saved image sizes can be measured. The Scanner shadow replaces
 * MediaScannerConnection.scanFile, so the test fires the scan callback itself after the editor has
 * closed.
 */
package com.norrofen.caoshuzidian.ziku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norrofen.caoshuzidian.FreshDatabases;
import com.norrofen.caoshuzidian.R;
import com.norrofen.caoshuzidian.database.DBUtilities;
import com.norrofen.caoshuzidian.database.MyDatabase;
import com.norrofen.caoshuzidian.main.MainActivity;
import com.norrofen.caoshuzidian.search.HanziItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Job 15: a picture from the album is checked, saved half-size, listed, viewed and cleared; one from
 * the camera is saved turned.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN", shadows = CustomizeZikuFragmentTest.Scanner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomizeZikuFragmentTest {

    /** Keeps the media scan's callback, to answer once the editor has closed. */
    @Implements(MediaScannerConnection.class)
    public static class Scanner {
        /**
         * Static so the test can reach it. It holds the listener of the latest scanFile call and
         * is null until one is made.
         */
        public static MediaScannerConnection.OnScanCompletedListener callback;

        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] types,
                MediaScannerConnection.OnScanCompletedListener listener) {
            // Nothing is scanned; the listener is only stored for the test to call.
            callback = listener;
        }
    }

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Resets before each test, so the collection starts empty and its prompt is visible.
        FreshDatabases.reset();
    }

    private Fragment top() {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void picturesAreCheckedSavedListedViewedAndCleared() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyDatabase db = MyDatabase.getInstance(activity);
        shadowOf(activity).clickMenuItem(2);
        View view = top().requireView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.prompt).getVisibility());

        // The album answers with a 40 x 30 picture.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Encodes a 40 by 30 bitmap as JPEG at quality 90. The bytes are kept and reused for the
        // camera picture.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // Opening this URI through the content resolver now yields the JPEG. A stream can be read
        // once, so a second one is registered for the camera.
        shadowOf(activity.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(jpeg.toByteArray()));
        view.findViewById(R.id.album).performClick();
        // The album button starts a GET_CONTENT activity for a result. Answering it with the
        // picture URI opens EditPictureFragment.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));

        // Each empty field in turn gives its toast and saves nothing.
        Fragment edit = top();
        assertTrue(edit instanceof EditPictureFragment);
        View form = edit.requireView();
        int[] fields = {R.id.hanzi_edittext, R.id.chaodai_edittext, R.id.shujia_edittext, R.id.beitie_edittext};
        String[] toasts = {"请输入汉字", "请输入朝代", "请输入书家", "请输入碑帖"};
        String[] values = {"永", "唐", "王羲之", "十七帖"};
        // Each round clicks finish while field i and those after it are empty, expects toast i,
        // then fills field i. Round 0 thus gets the hanzi toast with all four fields empty, and
        // round 3 gets the beitie toast with only that field left empty.
        for (int i = 0; i < fields.length; i++) {
            form.findViewById(R.id.finish_button).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            ((EditText) form.findViewById(fields[i])).setText(values[i]);
        }
        // The four refused attempts saved nothing.
        assertTrue(db.queryAllCustomizeZiku().isEmpty());
        form.findViewById(R.id.finish_button).performClick();

        // Back on the collection: listed, with a half-size JPEG; the scan's answer still toasts.
        Fragment ziku = top();
        // The scan callback is answered only now, with the editor already closed, and the save
        // toast still appears.
        Scanner.callback.onScanCompleted(null, null);
        assertEquals(activity.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        assertTrue(ziku instanceof CustomizeZikuFragment);
        assertEquals(1, CustomizeZikuFragment.itemList.size());
        HanziItem item = CustomizeZikuFragment.itemList.get(0);
        assertEquals("王羲之", item.getShujia());
        Bitmap saved = BitmapFactory.decodeFile(Uri.parse(item.getImgUrl()).getPath());
        // The 40 by 30 picture is saved at 20 by 15, with each side halved.
        assertEquals(20, saved.getWidth());
        assertEquals(15, saved.getHeight());
        view = ziku.requireView();
        assertEquals(View.GONE, view.findViewById(R.id.prompt).getVisibility());
        RecyclerView grid = view.findViewById(R.id.recycler_view);
        // Tapping the first cell opens the collection viewer.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();

        Fragment pager = top();
        assertTrue(pager instanceof CustomerZikuViewPager);
        assertEquals("永", ((TextView) pager.requireView().findViewById(R.id.topbarTitle)).getText().toString());
        // One item gives "1/1".
        assertEquals("1/1", ((TextView) pager.requireView().findViewById(R.id.page_info)).getText().toString());
        pager.requireView().findViewById(R.id.danzi_menu_favorite).performClick();
        assertEquals(activity.getString(R.string.add_to_favorite), ShadowToast.getTextOfLatestToast());
        activity.getSupportFragmentManager().popBackStack();
        top();

        view.findViewById(R.id.delete_all).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(db.queryAllCustomizeZiku().isEmpty());
        // Both the database and the grid are empty, and the prompt shows again.
        assertEquals(0, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, view.findViewById(R.id.prompt).getVisibility());

        // A camera picture is saved turned by 90 degrees, as it is shown.
        view.findViewById(R.id.camera).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(activity).getNextStartedActivityForResult();
        // The camera intent names its output URI in EXTRA_OUTPUT. The JPEG is registered there
        // before the result is answered with an empty intent.
        shadowOf(activity.getContentResolver()).registerInputStream(shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(activity).receiveResult(shot.intent, Activity.RESULT_OK, new Intent());
        form = top().requireView();
        // All four fields are filled at once, so the first finish click saves.
        for (int i = 0; i < fields.length; i++)
            ((EditText) form.findViewById(fields[i])).setText(values[i]);
        form.findViewById(R.id.finish_button).performClick();
        top();
        // The collection was emptied before the camera shot, so entry 0 is the camera picture.
        saved = BitmapFactory.decodeFile(Uri.parse(CustomizeZikuFragment.itemList.get(0).getImgUrl()).getPath());
        // The sides are swapped against the album result: 20 by 15 becomes 15 by 20, half size and
        // turned 90 degrees.
        assertEquals(15, saved.getWidth());
        assertEquals(20, saved.getHeight());
    }
}
