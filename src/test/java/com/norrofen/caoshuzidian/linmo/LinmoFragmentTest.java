/*
 * Robolectric tests of the tracing screen, each opened from the main activity after a database
 * reset with the stub server running. The helpers find views on the fragment in the container,
 * click and then run the main looper for 600 ms, draw a synthetic stroke, count inked pixels, list
 * saved drawing files and pick or read rows in the work list. The tests cover drawing with kept
 * grid and stroke choices, saving and sharing, stroke width against drawing speed, stepping
 * through a work's characters with stored progress, and deleting saved drawings one by one.
 */
package com.norrofen.caoshuzidian.linmo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norrofen.caoshuzidian.FreshDatabases;
import com.norrofen.caoshuzidian.R;
import com.norrofen.caoshuzidian.Wait;
import com.norrofen.caoshuzidian.database.DBUtilities;
import com.norrofen.caoshuzidian.database.MyDatabase;
import com.norrofen.caoshuzidian.main.MainActivity;
import com.norrofen.caoshuzidian.settings.UserOptions;
import com.norrofen.caoshuzidian.utils.Utilities;
import com.norrofen.caoshuzidian.ziku.CustomizeZikuFragmentTest;
import com.norrofen.stubserver.StubServer;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class LinmoFragmentTest {
	private MainActivity activity;

	private void openLinmo() throws Exception {
		FreshDatabases.reset();
		StubServer.start();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(R.id.linmo_button);
	}

	/** The view of that id on the top screen. */
	private <T extends View> T find(int id) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.container).requireView().findViewById(id);
	}

	private void click(int id) {
		find(id).performClick();
		idle();
	}

	private static void idle() {
		// Runs everything posted up to 600 ms of virtual time ahead, so delayed work after a click
		// completes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	private String text(int id) {
		return ((TextView) find(id)).getText().toString();
	}

	/** A stroke whose events come dt ms apart. */
	private void stroke(long dt) {
		FingerDrawView fdv = find(R.id.fingerdrawview);
		long t = SystemClock.uptimeMillis();
		// A DOWN and three MOVEs with no UP, at (40,40), (70,60), (100,80) and (130,100), with
		// event times t, t+dt, t+2dt and t+3dt.
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE};
		for (int i = 0; i < actions.length; i++)
			fdv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * dt, actions[i], 40 + 30 * i, 40 + 20 * i, 0));
	}

	/** The pixels inked by one stroke on a cleared view. */
	private int inked(long dt) {
		FingerDrawView fdv = find(R.id.fingerdrawview);
		fdv.clear();
		stroke(dt);
		Bitmap image = fdv.getLinmoImage();
		int[] pixels = new int[image.getWidth() * image.getHeight()];
		image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
		// The first pixel, at the top-left corner and away from the stroke path, serves as the
		// background colour; every pixel that differs counts as inked.
		return (int) java.util.Arrays.stream(pixels).filter(p -> p != pixels[0]).count();
	}

	private File[] saved() {
		File[] files = new File(Utilities.getLinmoImageSaveDir(activity)).listFiles();
		// listFiles gives null when the folder does not exist yet, which counts as no drawings.
		return files == null ? new File[0] : files;
	}

	private void chooseWork(int position) {
		click(R.id.select_beitie);
		ListView list = find(R.id.beitie_list);
		// The click passes a real row view from the adapter, as a user's tap would.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	private String workRow(int position) {
		click(R.id.select_beitie);
		ListView list = find(R.id.beitie_list);
		// Reads the row's progress text, then goes back so the tracing screen is on top again.
		String count = ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.count_info)).getText().toString();
		activity.onBackPressed();
		idle();
		return count;
	}

	@Test
	@Config(shadows = CustomizeZikuFragmentTest.Scanner.class)
	public void drawKeepChoicesClearSaveAndShare() throws Exception {
		openLinmo();
		FingerDrawView fdv = find(R.id.fingerdrawview);
		assertEquals(View.INVISIBLE, find(R.id.next_arrow).getVisibility());
		assertEquals(View.INVISIBLE, find(R.id.view_image).getVisibility());
		stroke(1);
		assertTrue(fdv.isHasWrite());

		((Spinner) find(R.id.gridStyleSpinner)).setSelection(UserOptions.GRID_TIAN);
		((Spinner) find(R.id.strokeStyleSpinner)).setSelection(UserOptions.STROKE_THICK);
		idle();
		click(R.id.linmo_save);
		assertEquals(1, saved().length);
		assertTrue(saved()[0].getName().endsWith(".jpg"));
		// After a save the button to the saved drawings appears.
		assertEquals(View.VISIBLE, find(R.id.view_image).getVisibility());

		click(R.id.linmo_share);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// Share starts a chooser that wraps an ACTION_SEND intent.
		assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		click(R.id.linmo_clear);

		// the choices are kept for the next visit; the save's scan answers after the screen is left
		activity.onBackPressed();
		idle();
		// Completing the scan after leaving the screen still shows the save_success toast.
		CustomizeZikuFragmentTest.Scanner.callback.onScanCompleted(null, null);
		assertEquals(activity.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
		click(R.id.linmo_button);
		assertEquals(UserOptions.GRID_TIAN, ((Spinner) find(R.id.gridStyleSpinner)).getSelectedItemPosition());
		assertEquals(UserOptions.STROKE_THICK, ((Spinner) find(R.id.strokeStyleSpinner)).getSelectedItemPosition());
		assertEquals(View.VISIBLE, find(R.id.view_image).getVisibility());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void slowerStrokeIsWider() throws Exception {
		openLinmo();
		// the same path, drawn with moves 100 ms apart and 1 ms apart
		assertTrue(inked(100) > 1.2 * inked(1));
	}

	@Test
	public void chooseWorkStepAndResume() throws Exception {
		openLinmo();
		chooseWork(0);
		// Work 0 has 18 characters and opens on the first one, 十.
		Wait.until(() -> text(R.id.page_info).equals("1/18"));
		assertEquals("十", text(R.id.current_hanzi));
		click(R.id.previous_arrow);
		assertEquals(activity.getString(R.string.already_first_one), ShadowToast.getTextOfLatestToast());

		// a practice is counted for a drawing only, not for an empty first page stepped on again
		stroke(1);
		click(R.id.next_arrow);
		click(R.id.previous_arrow);
		click(R.id.next_arrow);
		click(R.id.next_arrow);
		// From page 1 the steps go to 2, back to 1, then to 2 and 3.
		assertEquals("3/18", text(R.id.page_info));
		assertEquals("日", text(R.id.current_hanzi));
		assertEquals(1, (int) MyDatabase.getInstance(activity).getBeitieLinmoTimes("101"));

		// choosing the work again resumes where it was left
		assertEquals("2/18" + activity.getString(R.string.word_unit), workRow(0));
		chooseWork(0);
		// the label already shows 3/18: the answer has come when the progress dialog closes
		Wait.until(() -> text(R.id.page_info).equals("3/18") && !ShadowDialog.getLatestDialog().isShowing());
		// a position that goes back to the stored one is stored too
		click(R.id.next_arrow);
		// Stepping to page 4 stores 3; stepping back stores 2 again.
		assertEquals("3/18" + activity.getString(R.string.word_unit), workRow(0));
		click(R.id.previous_arrow);
		assertEquals("2/18" + activity.getString(R.string.word_unit), workRow(0));

		// past the end: the work is stored as finished, and the next work starts afresh
		for (int i = 0; i < 17; i++)
			click(R.id.next_arrow);
		assertEquals("18/18", text(R.id.page_info));
		assertEquals(activity.getString(R.string.already_last_one), ShadowToast.getTextOfLatestToast());
		chooseWork(1);
		Wait.until(() -> text(R.id.page_info).equals("1/21"));
		// The finished work keeps 18/18, while work 1 with 21 characters starts at 1/21 and is
		// stored as 0/21.
		assertEquals("18/18" + activity.getString(R.string.word_unit), workRow(0));
		assertEquals("0/21" + activity.getString(R.string.word_unit), workRow(1));
	}

	@Test
	public void deleteSavedDrawings() throws Exception {
		openLinmo();
		for (int i = 0; i < 3; i++) {
			stroke(1);
			click(R.id.linmo_save);
			// The pause keeps the three saves apart in time.
			Thread.sleep(5);
		}
		File[] files = saved();
		// Sorted by name, the files match the viewer's order: the first deletion removes files[0].
		java.util.Arrays.sort(files);
		assertEquals(3, files.length);

		click(R.id.view_image);
		android.widget.GridView grid = find(R.id.linmo_image_grid);
		assertEquals(3, grid.getAdapter().getCount());
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		idle();
		// Tapping the first grid item opens the viewer at 1 of 3.
		assertEquals("1/3", text(R.id.page_info));

		// the drawing shown is the one deleted, each time, and the next one shows
		deleteShown();
		assertTrue(!files[0].exists() && files[1].exists() && files[2].exists());
		assertEquals("1/2", text(R.id.page_info));
		deleteShown();
		assertTrue(!files[1].exists() && files[2].exists());
		assertEquals("1/1", text(R.id.page_info));

		// deleting the last leaves the pager for an empty grid
		deleteShown();
		assertEquals(0, saved().length);
		// Once the last drawing is gone the viewer closes onto the empty grid and the has-drawings
		// flag is cleared.
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LinmoImageFragment);
		assertEquals(0, ((android.widget.GridView) find(R.id.linmo_image_grid)).getAdapter().getCount());
		assertTrue(!Utilities.getHasLinmoImage(activity));
		// back on tracing, the button to the drawings is gone
		activity.onBackPressed();
		idle();
		assertEquals(View.INVISIBLE, find(R.id.view_image).getVisibility());
	}

	private void deleteShown() {
		// Delete asks first; the positive button confirms it and the looper then applies it.
		click(R.id.delete_button);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}
}
