package com.dorrorel.mongol.writer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.text.ClipboardManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.dorrorel.mongol.wirter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MTWriterActivityTest {

	private ActivityController<MTWriterActivity> controller;
	private MTWriterActivity activity;

	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private MTWriterActivity start() {
		controller = Robolectric.buildActivity(MTWriterActivity.class).setup();
		activity = controller.get();
		return activity;
	}

	private void menu(int id) {
		PopupMenu popup = new PopupMenu(activity, activity.findViewById(R.id.text));
		activity.onCreateOptionsMenu(popup.getMenu());
		activity.onOptionsItemSelected(popup.getMenu().findItem(id));
	}

	private EditText input() {
		return (EditText) activity.findViewById(R.id.input);
	}

	/** The document as the text view lays it out, its columns joined. */
	private static String shown() {
		return String.join("", CommonArea.lineList);
	}

	/** Whether drawing the view leaves any pixel that is not white. */
	private static boolean inked(View view, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		view.draw(canvas);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				if (bitmap.getPixel(x, y) != Color.WHITE) {
					return true;
				}
			}
		}
		return false;
	}

	private static String asset(MTWriterActivity activity, String name) throws Exception {
		try (InputStream in = activity.getAssets().open(name)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The columns that MView lays out for a document as the start of issue 2 shows it. */
	private static List<String> columns(String document) {
		List<String> expected = new ArrayList<String>();
		String[] lines = document.split("\r\n");
		for (int i = 0; i < lines.length; i++) {
			expected.add(Utils.encode18ToE8(lines[i]) + (i == lines.length - 1 ? " | " : " "));
		}
		return expected;
	}

	@Test
	public void firstStartShowsTheSampleInAFont() throws Exception {
		start();
		String sample = asset(activity, "sample.txt");
		assertEquals(columns(sample), CommonArea.lineList);
		assertTrue("the sample is drawn", inked(activity.findViewById(R.id.text), 100, 300));
	}

	@Test
	public void previewDrawsTheTypedWordAndASpaceCommitsIt() {
		start();
		menu(R.id.menu_edit);
		input().append("mongol");
		View preview = activity.findViewById(R.id.textleft);
		assertTrue(inked(preview, 28, 200));

		input().append(" ");
		assertTrue(shown().contains(Utils.encode18ToE8("\u182E\u1825\u1828\u182D\u1825\u182F ")));
		assertEquals("", input().getText().toString());
		assertFalse(inked(preview, 28, 200));
	}

	@Test
	public void longPressOnTheTextOpensTheMenuAndItsItemsWork() throws Exception {
		start();
		assertTrue(activity.findViewById(R.id.text).performLongClick());
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		MenuItem copy = (MenuItem) menu.getListView().getAdapter().getItem(8);
		assertEquals(R.id.menu_copy, copy.getItemId());
		shadowOf(menu).clickOnItem(8);
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(asset(activity, "sample.txt"), clipboard.getText().toString());
	}
}
