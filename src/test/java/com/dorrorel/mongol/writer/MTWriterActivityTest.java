/*
 * Drives the real activity under Robolectric through its menu, dialogs and keys and checks the
 * visible results: the laid-out columns in the static CommonArea.lineList, the files under
 * MTWriter/ in external storage, toasts, the clipboard and started intents. Every test first calls
 * a start helper, which fills the controller and activity fields that the other helpers read. Menu
 * actions that ask first only take effect after answer() clicks a dialog button and drains the
 * main looper. Because lineList is shared and static, each check reads whatever the last layout
 * wrote there.
 */
package com.dorrorel.mongol.writer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Drives MTWriterActivity as the app runs: menu items, confirm dialogs and keys. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MTWriterActivityTest {

	/**
	 * These are the chars the default Mongol keys give when "mongol" is typed, as the preview test
	 * shows.
	 */
	private static final String MONGOL = "\u182E\u1825\u1828\u182D\u1825\u182F";

	/**
	 * The controller is kept so that tests can pause, stop, destroy or rotate the same activity
	 * later.
	 */
	private ActivityController<MTWriterActivity> controller;
	private MTWriterActivity activity;

	@Before
	public void mountStorage() {
		// This runs before every test; tests that unmount storage do so only after the activity
		// has started.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private static File file(String name) {
		return new File(Environment.getExternalStorageDirectory(), "MTWriter/" + name);
	}

	private static void write(String name, String text) throws Exception {
		// mkdirs lets the first write succeed on fresh storage; Files.write replaces any earlier
		// content.
		file(name).getParentFile().mkdirs();
		Files.write(file(name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private static String read(String name) throws Exception {
		return new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.UTF_8);
	}

	private void start() {
		// setup() runs the full start-up to resume; calling start again replaces both fields with
		// a new activity, as the pause and font tests do.
		controller = Robolectric.buildActivity(MTWriterActivity.class).setup();
		activity = controller.get();
	}

	/** Starts with a document left in temp.txt by an earlier run. */
	private void start(String document) throws Exception {
		// temp.txt wins over mongol.txt at start, so this fixes the starting document whatever
		// else is stored.
		write("temp.txt", document);
		start();
	}

	private MenuItem menu(int id) {
		// The PopupMenu only provides a Menu for the activity to fill. Each call builds a new
		// menu, so any state that must last, such as the key mode, has to live in the activity.
		// The item is returned so that its icon can be read after selection.
		PopupMenu popup = new PopupMenu(activity, activity.findViewById(R.id.text));
		activity.onCreateOptionsMenu(popup.getMenu());
		MenuItem item = popup.getMenu().findItem(id);
		activity.onOptionsItemSelected(item);
		return item;
	}

	private static void answer(int button) {
		// Precondition: the last menu action showed a dialog. Idling runs the work the click posts
		// before the caller asserts.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private EditText input() {
		return (EditText) activity.findViewById(R.id.input);
	}

	private void key(int keyCode) {
		// Only a key-up is sent; Enter acts on key-up, so the enter test needs no key-down.
		input().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	/** A whole press: the EditText sees the key-down after the activity's listener. */
	private void press(int keyCode) {
		// Order matters for DEL. With "abc" and an empty input, one press gives "ab". With "xy"
		// typed, two presses empty the input and leave the document as it is, because the listener
		// sees the input before the EditText deletes from it.
		input().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		key(keyCode);
	}

	private ClipboardManager clipboard() {
		return (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
	}

	private Intent chosen() {
		// getNextStartedActivity takes the intent off Robolectric's queue, so two calls read two
		// separate sends. The wrapped intent is read from EXTRA_INTENT.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	/** The document as the text view lays it out, its columns joined. */
	private static String shown() {
		// The last column ends in " | ", so an empty document shows as " | ".
		return String.join("", CommonArea.lineList);
	}

	private static int iconOf(MenuItem item) {
		// Robolectric records which resource a drawable came from, so icons are compared by
		// R.drawable id.
		return shadowOf(item.getIcon()).getCreatedFromResId();
	}

	/** Whether drawing the view leaves any pixel that is not white. */
	private static boolean inked(View view, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The canvas is filled white first, so anything the view leaves transparent counts as
		// blank.
		canvas.drawColor(Color.WHITE);
		view.draw(canvas);
		// The scan stops at the first pixel that is not white; 28 wide matches the preview width
		// in edit mode.
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				if (bitmap.getPixel(x, y) != Color.WHITE) {
					return true;
				}
			}
		}
		return false;
	}

	private String asset(String name) throws Exception {
		try (InputStream in = activity.getAssets().open(name)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The columns that MView lays out for a document that needs no wrapping. */
	private static List<String> columns(String document) {
		List<String> expected = new ArrayList<String>();
		// split drops trailing empty pieces and splits only on "\r\n". Example: "ab\r\ncd" gives
		// ["ab ", "cd | "], and the Mongolian block is moved to the font block just as the view
		// does.
		String[] lines = document.split("\r\n");
		for (int i = 0; i < lines.length; i++) {
			expected.add(Utils.encode18ToE8(lines[i]) + (i == lines.length - 1 ? " | " : " "));
		}
		return expected;
	}

	@Test
	public void firstStartShowsTheSampleInAFont() throws Exception {
		// With no temp.txt the sample asset becomes the document, and the text view must draw it
		// in a font.
		start();
		String sample = asset("sample.txt");
		assertEquals(columns(sample), CommonArea.lineList);
		assertTrue("the sample is drawn", inked(activity.findViewById(R.id.text), 100, 300));
	}

	@Test
	public void pauseKeepsTheDocumentInTempAndAStartRestoresItOverTheSavedFile() throws Exception {
		// mongol.txt holds other text, so the checks show that temp.txt is what gets restored.
		write("mongol.txt", "saved");
		start("ab\r\ncd\n");
		assertEquals(columns("ab\r\ncd"), CommonArea.lineList);
		// Pausing writes the document back to temp.txt exactly as it was loaded.
		controller.pause();
		assertEquals("ab\r\ncd\n", read("temp.txt"));

		// Even an empty temp.txt is preferred over the saved "saved".
		start("");
		assertEquals(" | ", shown());
	}

	@Test
	public void previewDrawsTheTypedWordAndASpaceCommitsIt() {
		start();
		menu(R.id.menu_edit);
		input().append("mongol");
		View preview = activity.findViewById(R.id.textleft);
		assertTrue(inked(preview, 28, 200));

		// The space commits the word plus the space to the document, empties the input and blanks
		// the preview.
		input().append(" ");
		assertTrue(shown().contains(Utils.encode18ToE8(MONGOL + " ")));
		assertEquals("", input().getText().toString());
		assertFalse(inked(preview, 28, 200));
	}

	@Test
	public void enterCommitsTheWordWithALineBreak() throws Exception {
		start("");
		menu(R.id.menu_edit);
		input().append("mongol");
		// Enter commits the word and opens a new column; a second Enter with an empty input adds
		// an empty column " ".
		key(KeyEvent.KEYCODE_ENTER);
		assertEquals(Arrays.asList(Utils.encode18ToE8(MONGOL) + " ", " | "), CommonArea.lineList);
		assertEquals("", input().getText().toString());

		key(KeyEvent.KEYCODE_ENTER);
		assertEquals(Arrays.asList(Utils.encode18ToE8(MONGOL) + " ", " ", " | "), CommonArea.lineList);
	}

	@Test
	public void backspaceRemovesTheLastCharOnlyWhenTheInputIsEmpty() throws Exception {
		start("abc");
		menu(R.id.menu_edit);
		press(KeyEvent.KEYCODE_DEL);
		assertEquals("ab | ", shown());

		input().append("xy");
		press(KeyEvent.KEYCODE_DEL);
		press(KeyEvent.KEYCODE_DEL);
		assertEquals("", input().getText().toString());
		assertEquals("ab | ", shown());
	}

	@Test
	public void keyMenuSwitchesBetweenEnglishAndMongolKeys() throws Exception {
		start("");
		menu(R.id.menu_edit);
		// The icon shows the key mode just switched to: the first switch leaves the default Mongol
		// keys for English keys, so "aA1 " goes in unchanged.
		assertEquals(R.drawable.keyenglish, iconOf(menu(R.id.menu_key)));
		input().append("aA1 ");
		assertEquals("aA1  | ", shown());

		assertEquals(R.drawable.keymongol, iconOf(menu(R.id.menu_key)));
		input().append("aA1 ");
		// With Mongol keys the letters become chars of the Mongolian block and the digit stays as
		// it is.
		assertEquals("aA1 " + Utils.encode18ToE8("\u1820\u180E1") + "  | ", shown());
	}

	@Test
	public void editShowsAndHidesTheInputRow() {
		start();
		// This is the text view's height with the input row hidden, as the second half checks.
		int height = activity.getWindowManager().getDefaultDisplay().getHeight() - 25;
		View preview = activity.findViewById(R.id.textleft);
		View text = activity.findViewById(R.id.text);

		// Edit mode enables and focuses the input, gives the preview 28 pixels and halves the text
		// view.
		menu(R.id.menu_edit);
		assertTrue(input().isEnabled());
		assertTrue(input().isFocused());
		assertEquals(28, preview.getLayoutParams().width);
		assertEquals(height / 2, text.getLayoutParams().height);

		menu(R.id.menu_edit);
		assertFalse(input().isEnabled());
		assertEquals(0, preview.getLayoutParams().width);
		assertEquals(height, text.getLayoutParams().height);
	}

	@Test
	public void openLoadsTheSavedFileOrTheSample() throws Exception {
		start("ab");
		menu(R.id.menu_open);
		// Declining keeps the current document.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("ab | ", shown());

		// Edit mode is turned on here so the next check can show that a confirmed open turns it
		// off again.
		menu(R.id.menu_edit);
		menu(R.id.menu_open);
		// With no mongol.txt, opening loads the sample and deletes temp.txt.
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(columns(asset("sample.txt")), CommonArea.lineList);
		assertFalse(file("temp.txt").exists());
		assertFalse(input().isEnabled());
		assertEquals("Open OK", ShadowToast.getTextOfLatestToast());

		// A file with "\n" line ends opens as the same columns as "ab\r\ncd".
		write("mongol.txt", "ab\ncd\n");
		menu(R.id.menu_open);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(columns("ab\r\ncd"), CommonArea.lineList);

		file("mongol.txt").delete();
		// A folder named mongol.txt makes reading fail and shows the read error toast.
		file("mongol.txt/in").mkdirs();
		menu(R.id.menu_open);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Read from file error.", ShadowToast.getTextOfLatestToast());

		// On unmounted storage the open stops with a permission toast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		menu(R.id.menu_open);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("No permissions to read.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void saveWritesTheFileOnlyToMountedStorage() throws Exception {
		start("ab");
		menu(R.id.menu_save);
		answer(DialogInterface.BUTTON_POSITIVE);
		// Saving appends a final "\n" to the document text.
		assertEquals("ab\n", read("mongol.txt"));
		assertEquals("Save OK", ShadowToast.getTextOfLatestToast());

		file("mongol.txt").delete();
		file("mongol.txt/in").mkdirs();
		menu(R.id.menu_save);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Save to file error.", ShadowToast.getTextOfLatestToast());

		// The child folder is deleted first, since File.delete does not remove a folder that still
		// has entries.
		file("mongol.txt/in").delete();
		file("mongol.txt").delete();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		menu(R.id.menu_save);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("No permissions to write.", ShadowToast.getTextOfLatestToast());
		// Nothing is written while storage is unmounted.
		assertFalse(file("mongol.txt").exists());
	}

	@Test
	public void clearEmptiesTheDocumentAndThePreview() throws Exception {
		start("ab");
		menu(R.id.menu_edit);
		// A half-typed word in the preview must be cleared along with the document.
		input().append("m");
		menu(R.id.menu_clear);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(" | ", shown());
		assertFalse(inked(activity.findViewById(R.id.textleft), 28, 200));
		assertEquals("ClearOK", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void copyAndPasteGoThroughTheClipboard() throws Exception {
		start("ab");
		menu(R.id.menu_copy);
		assertEquals("ab", clipboard().getText().toString());

		clipboard().setText("cd");
		// A confirmed paste replaces the document instead of adding to it: "ab" becomes "cd".
		menu(R.id.menu_paste);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("cd | ", shown());

		// With an empty clipboard, paste leaves an empty document.
		clipboard().clearPrimaryClip();
		menu(R.id.menu_paste);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(" | ", shown());
	}

	@Test
	public void fontMenuDrawsTheTextInEachAssetFont() throws Exception {
		start("abc");
		MTextView text = (MTextView) activity.findViewById(R.id.text);
		// Each font must draw the same text differently, and going back to the white font must
		// give an identical bitmap.
		Bitmap white = text.getBitmap();
		menu(R.id.menu_font_writing);
		Bitmap writing = text.getBitmap();
		menu(R.id.menu_font_art);
		Bitmap art = text.getBitmap();
		assertFalse(writing.sameAs(white));
		assertFalse(art.sameAs(white));
		assertFalse(art.sameAs(writing));
		menu(R.id.menu_font_white);
		assertTrue(text.getBitmap().sameAs(white));

		// Forty "iii" words fill many columns, so a wider font has to widen the laid-out area.
		start(String.join(" ", Collections.nCopies(40, "iii")));
		text = (MTextView) activity.findViewById(R.id.text);
		int width = CommonArea.width;
		menu(R.id.menu_font_art);
		// The relayout is posted, so the looper is drained before the widths are compared.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(CommonArea.width > width);
		assertEquals(CommonArea.width, text.getChildAt(0).getWidth());
	}

	@Test
	public void saveImageWritesAPngNamedByTheTime() throws Exception {
		start("ab");
		menu(R.id.menu_save_image);
		String[] names = file("").list((dir, name) -> name.endsWith(".png"));
		assertEquals(1, names.length);
		// The name is seventeen digits and ".png", and the image has the size of the laid-out text
		// area.
		assertTrue(names[0], names[0].matches("\\d{17}\\.png"));
		Bitmap image = BitmapFactory.decodeStream(new FileInputStream(file(names[0])));
		assertEquals(CommonArea.width, image.getWidth());
		assertEquals(activity.findViewById(R.id.text).getLayoutParams().height, image.getHeight());
	}

	@Test
	public void mailSendsTheTextAsAnImageOrAFile() throws Exception {
		start("ab");
		// The image send is a chooser wrapping ACTION_SEND with attachment.png as the stream.
		menu(R.id.menu_mail);
		Intent mail = chosen();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("image/png", mail.getType());
		assertEquals(Uri.fromFile(file("attachment.png")), mail.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(file("attachment.png").length() > 0);

		// The text send attaches attachment.txt, which holds the document with a final "\n".
		menu(R.id.menu_mail_text);
		mail = chosen();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("text/html", mail.getType());
		assertEquals(Uri.fromFile(file("attachment.txt")), mail.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("ab\n", read("attachment.txt"));
	}

	@Test
	public void helpShowsTheHelpTextAndCancelShowsTheDocumentAgain() throws Exception {
		start("ab");
		// The help text is laid out into the shared lineList and replaces the document's columns
		// until the dialog is cancelled.
		menu(R.id.menu_help);
		AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(help.findViewById(R.id.helpText) instanceof MTextView);
		assertTrue(shown().startsWith("MTWriter: traditional Mongolian script writer "));

		help.cancel();
		// Cancelling restores the document's columns once the looper has run the posted work.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("ab | ", shown());
	}

	@Test
	public void keyLayoutShowsTheKeyboardImage() {
		start();
		menu(R.id.menu_key_layout);
		ImageView image = (ImageView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.keyLayoutImage);
		assertEquals(R.drawable.keyboardlayout, shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void quitFinishesAndKeepsTheDocumentInTemp() throws Exception {
		start("ab");
		// The activity only finishes here; temp.txt is written later, during the lifecycle steps
		// that follow.
		menu(R.id.menu_quit);
		assertTrue(activity.isFinishing());
		controller.pause().stop().destroy();
		assertEquals("ab\n", read("temp.txt"));
	}

	@Test
	public void rotationKeepsTheActivityAndItsDocument() throws Exception {
		start("ab");
		// Below target 13, Android counts the screen size change of a rotation as handled too.
		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape);
		// The same instance shows that the activity handles the rotation itself and is not
		// recreated.
		assertSame(activity, controller.get());
		assertEquals("ab | ", shown());
	}

	@Test
	public void longPressOnTheTextOpensTheMenuAndItsItemsWork() throws Exception {
		start();
		assertTrue(activity.findViewById(R.id.text).performLongClick());
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// Index 8 of the long-press list must be the copy item, and clicking it copies the sample
		// text unchanged.
		MenuItem copy = (MenuItem) menu.getListView().getAdapter().getItem(8);
		assertEquals(R.id.menu_copy, copy.getItemId());
		shadowOf(menu).clickOnItem(8);
		assertEquals(asset("sample.txt"), clipboard().getText().toString());
	}
}
