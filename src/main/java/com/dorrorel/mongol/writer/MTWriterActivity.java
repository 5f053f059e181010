/*
 * Runs a one-screen editor where Latin keystrokes typed into an entry box are mapped, one
 * character at a time, into Mongolian script and appended to a shared document buffer. The
 * document is drawn by a separate view, and a side view shows a live preview of the word still
 * being typed. A word is committed when it ends in a space or Enter is released, and Backspace on
 * an empty box deletes from the document instead. The document is written to a temp file in
 * onPause and onDestroy, and onResume reloads it, falling back to the saved file or the bundled
 * sample. Menu actions that replace or persist the document share one confirmation dialog, and the
 * action it runs is picked by confirmId.
 */
package com.dorrorel.mongol.writer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dorrorel.mongol.wirter.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MTWriterActivity extends Activity {
	/**
	 * The whole document; the right view is always refreshed from it via toString(). Clear, paste,
	 * initLayout and readFromFile swap in a new buffer rather than emptying this one, so code must
	 * not hold on to an old reference. Line breaks are stored as "\r\n".
	 */
	private StringBuffer rightText = new StringBuffer();

	/**
	 * Receives the converted form of the uncommitted input text; redraw sets its width to zero
	 * unless the entry box is shown.
	 */
	MLavel					left;
	MTextView					right;
	EditText				input;
	/**
	 * Flipped only by edit(); while true, redraw gives the preview LEFT_WIDTH pixels and halves
	 * the document height.
	 */
	private boolean			isKeyboardShow = false;
	/**
	 * When false, convertEnglishToMongolian returns its argument unchanged, so committed words
	 * keep their Latin letters.
	 */
	private boolean			isMongolKey = true;
	private boolean			isPortrait = true;
	/**
	 * Set on Backspace key-down and read on the matching key-up, because by key-up the EditText
	 * has already removed its last character.
	 */
	private boolean			isInputEmptyOnDel = false;
	/**
	 * Built once in onCreate and reused for open, save, clear and paste; confirmId must be set
	 * before show() so OK runs the intended action.
	 */
	Dialog					confirmDialog;
	/**
	 * Pixel width of the preview column while the entry box is visible.
	 */
	private final static int LEFT_WIDTH = 28;
	private final static int CONFIRM_OPEN = 1;
	private final static int CONFIRM_SAVE = 2;
	private final static int CONFIRM_CLEAR = 3;
	private final static int CONFIRM_PASTE = 4;
	private int confirmId = 0;
	/**
	 * Directory appended to the external storage root; every read and write in this class goes
	 * there.
	 */
	private final static String PATH_NAME = "/MTWriter";
	private final static String FILE_NAME = "mongol.txt"; 
	private final static String TEMP_FILE_NAME = "temp.txt"; 
	private final static String ATTACHMENT_PNG_FILE_NAME = "attachment.png"; 
	private final static String ATTACHMENT_TEXT_FILE_NAME = "attachment.txt"; 
	private final static String HELP_FILE_NAME = "help.txt";
	private final static String SAMPLE_FILE_NAME = "sample.txt";
	/**
	 * 16 KiB, used both as the stream buffer and as the initial capacity of the byte collector
	 * when reading assets.
	 */
	private final static int BUFFER_SIZE = (1024 * 16);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
	    // Created before the views are looked up; its OK button only reaches onConfirm, which runs
	    // after onCreate has finished.
	    confirmDialog = createConfirmDialog();
	    
		left = (MLavel) findViewById(R.id.textleft);
		right = (MTextView) findViewById(R.id.text);
		input = (EditText) findViewById(R.id.input);
		right.setBackgroundColor(Color.WHITE);
		right.setFontName(Constants.FONT_NAME_MONGOLIAN_WHITE);
		right.setTextSize(Constants.DEFAULT_FONT_SIZE);
		// Long-pressing the document opens the same menu as the options button, since
		// onCreateContextMenu inflates main_menu too.
		registerForContextMenu(right);
	    
	    input.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean ret = false;
				int action = event.getAction();
				// Read before the EditText handles the key-down, so the press that empties the input
				// does not also delete from the document.
				if (action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
					isInputEmptyOnDel = input.getText().toString().length() < 1;
				}
				
				if (action == KeyEvent.ACTION_UP) {
					if (keyCode == KeyEvent.KEYCODE_DEL) { // backward
					    // Backspace only edits the document when the input box was empty at key-down;
					    // otherwise the EditText deletes inside the current word. One press removes
					    // one char, so a line break stored as "\r\n" takes two presses.
					    if (isInputEmptyOnDel && rightText.length() > 0) {
					    	rightText.deleteCharAt(rightText.length() - 1);
					    	right.setText(rightText.toString());
					    	right.redraw();
					    }
					} else if (keyCode == KeyEvent.KEYCODE_ENTER) { // enter
					    // A pending word is converted and committed with a line break, and the
					    // preview and box are cleared. For example, "ab" plus Enter appends two
					    // mapped characters followed by "\r\n". With an empty box, only the line
					    // break is added.
					    if (input.getText().toString().length() > 0) {
							rightText.append(convertEnglishToMongolian(input.getText().toString()) + "\r\n");
					    	left.setText("");
					    	input.getText().clear();
					    } else {
					    	rightText.append("\r\n");
					    }
				    	right.setText(rightText.toString());
				    	right.redraw();
					    // Only the Enter key-up is reported as handled; every other key event,
					    // including Enter key-down, still reaches the EditText.
					    ret = true;
					}
				}
				
				return ret;
			}
		});
	    
	    input.addTextChangedListener(new TextWatcher(){
			@Override
			public void afterTextChanged(Editable s) {
			    // A trailing space commits the whole box, space included; the space has no mapping
			    // and is appended as is. Typing "ab " therefore appends two mapped characters and
			    // a space. Clearing the box fires this watcher again with empty text.
			    if (s.toString().endsWith(" ")) {
					rightText.append(convertEnglishToMongolian(input.getText().toString()));
			    	right.setText(rightText.toString());
			    	right.redraw();
			    	left.setText("");
			    	input.getText().clear();
			    }
				
				// s is the same Editable that may just have been cleared, so after a commit this
				// writes an empty preview; otherwise it shows the converted word so far.
				left.setText(convertEnglishToMongolian(s.toString()));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				;
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				;
			}
	    	
	    });
	    
	    input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus hides the soft keyboard, and gaining it toggles the keyboard.
				// requestFocus in edit() is what reaches the second branch.
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

				if (!hasFocus) {
				    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				} else {
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs on every resume, so the document is always rebuilt from storage rather than kept
		// from before the pause.
		initLayout();
	}
	
	private void initLayout() {
		// Null means the temp file is missing, storage is unreadable or the read failed. The
		// fallback, readFromFile, replaces rightText itself and loads the saved file or the
		// sample.
		String tmp = readFromTempFile();
		// Only the temp-file branch uses this fresh buffer; readFromFile assigns its own.
		rightText = new StringBuffer();
		if (tmp == null) {
			readFromFile();
		} else {
			rightText.append(tmp);
		}
		redraw();
	}
	
	/**
	 * Sizes both views from the raw display size and repaints the document. On an 800-pixel-high,
	 * high-density screen with the entry box shown, height = (800 - 38) / 2 = 381. The document
	 * width is the display width minus 28 minus the entry box width.
	 */
	private void redraw() {
		int leftWidth = 0;
		Display display = ((WindowManager) right.getContext().getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		int height = display.getHeight() - getStatusBarHeight();
	    if (isKeyboardShow) {
	    	leftWidth = LEFT_WIDTH;
	    	height /= 2;
	    }
		// Before the first layout pass input.getWidth() returns 0, so the document then takes all
		// space not given to the preview.
		int width = display.getWidth() - leftWidth - input.getWidth();

		right.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		right.setText(rightText.toString());
    	// The height is passed along so the document view lays its columns out to the new size,
    	// not to the one before setLayoutParams takes effect.
    	right.redraw(height);
		left.setLayoutParams(new LinearLayout.LayoutParams(leftWidth, height));
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The document is saved to the temp file here so that the initLayout run by onResume
		// restores unsaved edits; save failures only show a toast.
		writeTextToFile(TEMP_FILE_NAME);
	}
	
	@Override
	protected void onStop() {
	    super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Writes the temp file a second time, after onPause has already written the same buffer.
		writeTextToFile(TEMP_FILE_NAME);
	}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        	isPortrait = false;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        	isPortrait = true;
        } else {
        	// Any orientation other than landscape or portrait is treated as portrait and locks
        	// the screen to it.
        	isPortrait = true;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.main_menu, menu);
	    return true;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.main_menu, menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Both menu paths share one dispatcher; the value returned is whatever the superclass
	    // reports.
	    onMenuItemSelected(item);
	    return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
	    onMenuItemSelected(item);
	    return super.onContextItemSelected(item);
	}

	private void onMenuItemSelected(MenuItem item){
	    // Handle item selection
	    switch (item.getItemId()) {
	    case R.id.menu_open:
	    	// Actions that replace or save the document only record their id and ask first; the
	    	// work happens in onConfirm after OK.
	    	confirmId = CONFIRM_OPEN;
	    	confirmDialog.show();
			break;
	    case R.id.menu_key:
	    	// Toggles between converting and passing Latin letters through, and changes the menu
	    	// icon to show the current mode.
	    	if (isMongolKey) {
		    	isMongolKey = false;
		    	item.setIcon(R.drawable.keyenglish);
	    	} else {
		    	isMongolKey = true;
		    	item.setIcon(R.drawable.keymongol);
	    	}
			break;
		case R.id.menu_edit:
			edit();
			break;
	    case R.id.menu_save:
	    	confirmId = CONFIRM_SAVE;
	    	confirmDialog.show();
			break;
	    case R.id.menu_mail:
	    	sendMail();
			break;
	    case R.id.menu_save_image:
			Calendar cal = Calendar.getInstance();
			// The pattern gives 17 digits to the millisecond, so each saved image gets a new name
			// of 17 digits plus ".png" unless two saves fall in the same millisecond.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
			writeImageFile(sdf.format(cal.getTime())+".png");
			break;
	    case R.id.menu_mail_text:
	    	sendMailAsText();
			break;
	    case R.id.menu_clear:
	    	confirmId = CONFIRM_CLEAR;
	    	confirmDialog.show();
			break;
	    case R.id.menu_copy:
	    	ClipboardManager copyClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
	    	// Copies the whole document, with its "\r\n" line breaks, not just the current word.
	    	copyClipboard.setText(rightText.toString());
			break;
	    case R.id.menu_paste:
	    	confirmId = CONFIRM_PASTE;
	    	confirmDialog.show();
			break;
	    case R.id.menu_font_white:
	    	setFont(Constants.FONT_NAME_MONGOLIAN_WHITE);
			break;
	    case R.id.menu_font_writing:
	    	setFont(Constants.FONT_NAME_MONGOLIAN_WRITING);
			break;
	    case R.id.menu_font_art:
	    	setFont(Constants.FONT_NAME_MONGOLIAN_ART);
			break;
	    case R.id.menu_help:
	    	createHelpDialog().show();
			break;
	    case R.id.menu_key_layout:
	    	createKeyLayoutDialog().show();
			break;
	    case R.id.menu_quit:
			finish();
	    	break;
	    }
	}

	protected Dialog createConfirmDialog() {
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.confirm_dialog, (ViewGroup) findViewById(R.id.layout_root));
        ((ImageView) layout.findViewById(R.id.alertImage)).setImageResource(R.drawable.confirm);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so Back cannot close it; only OK, which reads confirmId at click time,
		// or NO dismisses it.
		builder.setCancelable(false)
		       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int which) {
		        	   onConfirm();
		           }
		       })
		       .setNegativeButton("NO", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int which) {
		                dialog.cancel();
		           }
		       });
		builder.setView(layout);
		
		return builder.create();
	}
	
	protected Dialog createKeyLayoutDialog() {
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        // The key layout picture is inflated into a new dialog on each menu selection.
        View layout = inflater.inflate(R.layout.keylayout_dialog, (ViewGroup) findViewById(R.id.key_layout_root));
        ((ImageView) layout.findViewById(R.id.keyLayoutImage)).setImageResource(R.drawable.keyboardlayout);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setView(layout);
		
		return builder.create();
	}
	
	protected Dialog createHelpDialog() {
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        // A new help dialog is built on each request, and the help asset is read again every time.
        View layout = inflater.inflate(R.layout.help_dialog, (ViewGroup) findViewById(R.id.layout_root));
        
        MTextView helpView = (MTextView) layout.findViewById(R.id.helpText);
        helpView.setBackgroundColor(Color.WHITE);
		Display display = ((WindowManager) helpView.getContext().getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		int width = display.getWidth();
		// Three quarters of the display height; for example, 800 gives 600 pixels.
		int height = (int) (display.getHeight() * 0.75);

        helpView.setLayoutParams(new LinearLayout.LayoutParams(width, height));

        helpView.setText(readHelp());
        helpView.redraw(height);
        
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setView(layout);

		Dialog dialog = builder.create();
		// Cancelling the help dialog repaints the main document, so the editor layout is restored
		// once it closes.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				redraw();
			}
		});
		
		return dialog;
	}
	
	private void onConfirm() {
		switch (confirmId) {
		case CONFIRM_OPEN:
    		// edit() flips this flag, so forcing it true first means opening always ends with the
    		// entry box disabled and the document at full height.
    		isKeyboardShow = true;
			// readFromFile also deletes the temp file, so the opened file survives the next
			// resume. If storage is unreadable it returns false and leaves rightText as it was.
			boolean isRead = readFromFile();
	    	right.setText(rightText.toString());
			edit();
			if (isRead) {
				Toast.makeText(getApplicationContext(), "Open OK", Toast.LENGTH_SHORT).show();
			}
			break;
		case CONFIRM_SAVE:
			if (writeTextToFile(FILE_NAME)) {
				Toast.makeText(getApplicationContext(), "Save OK", Toast.LENGTH_SHORT).show();
			}
			break;
		case CONFIRM_CLEAR:
			// Only the in-memory document is cleared; the saved file is kept, and the next onPause
			// writes an empty temp file.
			rightText = new StringBuffer();
			left.setText("");
	    	right.setText("");
	    	right.redraw();
	    	input.getText().clear();
			Toast.makeText(getApplicationContext(), "ClearOK", Toast.LENGTH_SHORT).show();
			break;
		case CONFIRM_PASTE:
	    	ClipboardManager pasteClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
	    	// an empty clipboard yields null
	    	CharSequence pasteText = pasteClipboard.getText();
	    	// Paste replaces the whole document rather than inserting at the end.
	    	rightText = new StringBuffer(pasteText != null ? pasteText : "");
	    	right.setText(rightText.toString());
	    	right.redraw();
			Toast.makeText(getApplicationContext(), "Paste OK", Toast.LENGTH_SHORT).show();
			break;
		}
	}
	
    private void setFont(String fontName){
    	right.setFontName(fontName);
    	right.redraw();
    }
    
    private void edit() {
	    // Hiding disables the entry box and stops it taking focus. Showing re-enables it and
	    // requests focus, which triggers the focus listener and its keyboard toggle.
	    if (isKeyboardShow) {
	    	input.setEnabled(false);
	        input.setFocusable(false);
	        input.setFocusableInTouchMode(false);
	    	isKeyboardShow = false;
	    } else {
	    	input.setEnabled(true);
	        input.setFocusableInTouchMode(true);
	        input.setFocusable(true);
	        input.requestFocus();
	    	isKeyboardShow = true;
	    }

	    // Runs after the flag changes so the preview width and halved height match the new state.
	    redraw();
    }
    
    private void sendMail() {
    	writeImageFile(ATTACHMENT_PNG_FILE_NAME);
    	
		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
	    emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Traditional Monglian EMail");
		emailIntent.putExtra(Intent.EXTRA_TEXT, "This is a traditional monglian script. read the attachments.\n Send from android device.");
		File root = Environment.getExternalStorageDirectory();
		File dir = new File (root.getAbsolutePath() + PATH_NAME);
		File file = new File(dir, ATTACHMENT_PNG_FILE_NAME);
		Uri uri = Uri.parse("file://" + file.getAbsolutePath());
		emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
		emailIntent.setType("image/png");

		this.startActivity(Intent.createChooser(emailIntent, "Send email using"));
    }
    
    private void sendMailAsText() {
		// The text attachment holds rightText plus one line separator, written by writeTextToFile.
		writeTextToFile(ATTACHMENT_TEXT_FILE_NAME);
    	
		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
	    emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Traditional Monglian EMail");
		emailIntent.putExtra(Intent.EXTRA_TEXT, "This is a traditional monglian script. read the attachments.\n Send from android device.");
		File root = Environment.getExternalStorageDirectory();
		File dir = new File (root.getAbsolutePath() + PATH_NAME);
		File file = new File(dir, ATTACHMENT_TEXT_FILE_NAME);
		Uri uri = Uri.parse("file://" + file.getAbsolutePath());
		emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
		emailIntent.setType("text/html");

		this.startActivity(Intent.createChooser(emailIntent, "Send email using"));
    }

    /**
     * Reads the bundled sample asset whole. ByteArrayOutputStream.toString() decodes it with the
     * platform default charset, and any IOException gives an empty string.
     */
    private String readSample() {
        String ret = "";
        try {
            BufferedInputStream in = new BufferedInputStream(getAssets().open(SAMPLE_FILE_NAME), BUFFER_SIZE) ;
            ByteArrayOutputStream out = new ByteArrayOutputStream(BUFFER_SIZE);
            byte[] buffer = new byte[BUFFER_SIZE];
            for (;;) {
                int length = in.read(buffer);
                if (length == -1) break;
                out.write(buffer, 0, length);
            }
            in.close();
            ret = out.toString();
            buffer = null;
         }
        catch (IOException e) {
        	ret = "";
            Log.e(getClass().getName(), e.getMessage(), e);
        }
         
        return ret;
    }
    
    /**
     * Same whole-asset read as readSample, for the help text shown in createHelpDialog.
     */
    private String readHelp() {
        String ret = "";
        try {
            BufferedInputStream in = new BufferedInputStream(getAssets().open(HELP_FILE_NAME), BUFFER_SIZE) ;
            ByteArrayOutputStream out = new ByteArrayOutputStream(BUFFER_SIZE);
            byte[] buffer = new byte[BUFFER_SIZE];
            for (;;) {
                int length = in.read(buffer);
                if (length == -1) break;
                out.write(buffer, 0, length);
            }
            in.close();
            ret = out.toString();
         }
        catch (IOException e) {
        	ret = "";
            Log.e(getClass().getName(), e.getMessage(), e);
        }
         
        return ret;
    }

    /**
     * Any existing file is replaced whole. println adds a line separator that the readers drop
     * again. Returns whether the file was written; each failure shows a toast.
     */
    private boolean writeTextToFile(String fileName) {
    	String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
    		File root = Environment.getExternalStorageDirectory();
    		File dir = new File (root.getAbsolutePath() + PATH_NAME);
		    // The result of mkdirs is ignored; it is also false when the directory already exists,
		    // and a real failure surfaces as an exception when the stream is opened.
		    dir.mkdirs();
		    File file = new File(dir, fileName);
		    
		    if (file.exists()) {
		    	file.delete();
		    }
		    
	    	try {
	    		FileOutputStream fileOut = new FileOutputStream(file);
	    		PrintWriter pw = new PrintWriter(fileOut);
	    		pw.println(rightText.toString());
	    		pw.flush();
	    		pw.close();
	    		fileOut.close();
	    		return true;
	    	} catch (Exception e) {
	    		Log.e(getClass().getName(), "Save to file error.", e);
	    		Toast.makeText(getApplication(), "Save to file error.", Toast.LENGTH_SHORT).show();
	    	}
		} else {
			Toast.makeText(getApplication(), "No permissions to write.", Toast.LENGTH_SHORT).show();
		}
		return false;
    }

    /**
     * Renders the document view to a bitmap and stores it as PNG under the app directory. Failures
     * after storage is found mounted are only logged, not toasted.
     */
    private void writeImageFile(String fileName) {
    	String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
    		File root = Environment.getExternalStorageDirectory();
    		File dir = new File (root.getAbsolutePath() + PATH_NAME);
		    dir.mkdirs();
		    File file = new File(dir, fileName);
		    
		    if (file.exists()) {
		    	file.delete();
		    }
		    
	    	try {
	    		Bitmap bmp = right.getBitmap();
	    		FileOutputStream out = new FileOutputStream(file);
	    		// PNG is lossless, so the quality argument of 90 has no effect on the output.
	    		bmp.compress (Bitmap.CompressFormat.PNG, 90, out);
	    		out.close();
	    	} catch (Exception e) {
	    		Log.e(getClass().getName(), "Save to image error.", e);
	    	}
		} else {
			Toast.makeText(getApplication(), "No permissions to write.", Toast.LENGTH_SHORT).show();
		}
    }

    /**
     * Returns whether storage could be read; a missing saved file gives the sample.
     */
    private boolean readFromFile() {
    	File file;
    	String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
    		File root = Environment.getExternalStorageDirectory();
    		File dir = new File (root.getAbsolutePath() + PATH_NAME);
		    // The temp file is removed first so the next onResume does not prefer an older temp
		    // copy over the file just opened.
		    file = new File(dir, TEMP_FILE_NAME);
		    if (file.exists()) {
		    	file.delete();
		    }
		    
		    rightText = new StringBuffer();
		    file = new File(dir, FILE_NAME);
		    if (file.exists()) {
		    	try {
		    		BufferedReader br = new BufferedReader(new FileReader(file));
	                boolean isFirst = true;
	                String str;
	                // readLine splits on "\n", "\r" or "\r\n", and lines are rejoined with "\r\n".
	                // A final line break is dropped, so "ab\r\ncd\r\n" loads as "ab\r\ncd", and an
	                // empty file gives an empty document.
	                while ((str = br.readLine()) != null) {
					    if (isFirst) {
		                	isFirst = false;
		                } else {
		                	rightText.append("\r\n");
		                }
			    		rightText.append(str);
	                }
	                br.close();
		    	} catch (IOException e) {
		    		Log.e(getClass().getName(), "", e);
		    		Toast.makeText(getApplication(), "Read from file error.", Toast.LENGTH_SHORT).show();
		    		return false;
	            }
		    } else {
			    // With no saved file the sample is shown, and this still counts as a successful
			    // read.
			    rightText = new StringBuffer();
		    	rightText.append(readSample());
			}
			return true;
		} else {
			Toast.makeText(getApplication(), "No permissions to read.", Toast.LENGTH_SHORT).show();
		}
		return false;
    }

    /**
     * Loads the temp file with the same line joining as readFromFile, including dropping the
     * separator that println added. It returns null when the file is absent or reading throws; in
     * that case it only logs, without a toast.
     */
    private String readFromTempFile() {
    	String ret = null;
    	File file;
    	String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
    		File root = Environment.getExternalStorageDirectory();
    		File dir = new File (root.getAbsolutePath() + PATH_NAME);
		    file = new File(dir, TEMP_FILE_NAME);
		    
		    if (file.exists()) {
		    	try {
		    		StringBuffer rt = new StringBuffer();
		    		BufferedReader br = new BufferedReader(new FileReader(file));
	                boolean isFirst = true;
	                String str;
	                while ((str = br.readLine()) != null) {
					    if (isFirst) {
		                	isFirst = false;
		                } else {
		                	rt.append("\r\n");
		                }
			    		rt.append(str);
	                }
	                br.close();
		    		ret = rt.toString();
		    	} catch (IOException e) {
		    		Log.e(getClass().getName(), "", e);
	            }
		    }
		} else {
			Toast.makeText(getApplication(), "No permissions to read.", Toast.LENGTH_SHORT).show();
		}
	
		return ret;
    }
    
    /**
     * Returns fixed pixel guesses by density bucket, not a measured height: 38 for high, 25 for
     * medium, 19 for low and 25 for any other density.
     */
    private int getStatusBarHeight() {
    	int ret;
    	DisplayMetrics dm = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(dm);
		switch (dm.densityDpi) {
		case DisplayMetrics.DENSITY_HIGH:
			ret = 38;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			ret = 25;
			break;
		case DisplayMetrics.DENSITY_LOW:
			ret = 19;
			break;
		default:
			ret = 25;
			break;
		}
		return ret;
    }

	/**
	 * In Mongolian mode, each UTF-16 unit of src is looked up and replaced by exactly one fixed
	 * character, so the output has the same length. For example, "ab" becomes two characters. The
	 * lookup is case-sensitive, and letters without an uppercase entry, such as "B", digits,
	 * spaces and anything unlisted pass through unchanged.
	 */
	private String convertEnglishToMongolian(String src) {
		String ret = src;
		
		if (isMongolKey) {
			StringBuffer dist = new StringBuffer();
			for (int i = 0; i < src.length(); i++) {
				String ch = src.substring(i, i + 1);
				if (ch.equals("a")) {
					dist.append("\u1820");
				} else if (ch.equals("A")) {
					dist.append("\u180E");
				} else if (ch.equals("b")) {
					dist.append("\u182A");
				} else if (ch.equals("c")) {
					dist.append("\u183C");
				} else if (ch.equals("C")) {
					dist.append("\u1842");
				} else if (ch.equals("d")) {
					dist.append("\u1833");
				} else if (ch.equals("D")) {
					dist.append("\u180B");
				} else if (ch.equals("e")) {
					dist.append("\u1821");
				} else if (ch.equals("E")) {
					dist.append("\u1827");
				} else if (ch.equals("f")) {
					dist.append("\u1839");
				} else if (ch.equals("F")) {
					dist.append("\u180C");
				} else if (ch.equals("g")) {
					dist.append("\u182D");
				} else if (ch.equals("G")) {
					dist.append("\u180D");
				} else if (ch.equals("h")) {
					dist.append("\u182C");
				} else if (ch.equals("H")) {
					dist.append("\u183E");
				} else if (ch.equals("i")) {
					dist.append("\u1822");
				} else if (ch.equals("I")) {
					dist.append("\u180A");
				} else if (ch.equals("j")) {
					dist.append("\u1835");
				} else if (ch.equals("k")) {
					dist.append("\u183A");
				} else if (ch.equals("K")) {
					dist.append("\u183B");
				} else if (ch.equals("l")) {
					dist.append("\u182F");
				} else if (ch.equals("L")) {
					dist.append("\u1840");
				} else if (ch.equals("m")) {
					dist.append("\u182E");
				} else if (ch.equals("n")) {
					dist.append("\u1828");
				} else if (ch.equals("N")) {
					dist.append("\u1829");
				} else if (ch.equals("o")) {
					dist.append("\u1825");
				} else if (ch.equals("p")) {
					dist.append("\u182B");
				} else if (ch.equals("q")) {
					dist.append("\u1834");
				} else if (ch.equals("Q")) {
					dist.append("\u1801");
				} else if (ch.equals("r")) {
					dist.append("\u1837");
				} else if (ch.equals("R")) {
					dist.append("\u183F");
				} else if (ch.equals("s")) {
					dist.append("\u1830");
				} else if (ch.equals("S")) {
					dist.append("\u202F");
				} else if (ch.equals("t")) {
					dist.append("\u1832");
				} else if (ch.equals("u")) {
					dist.append("\u1826");
				} else if (ch.equals("v")) {
					dist.append("\u1824");
				} else if (ch.equals("w")) {
					dist.append("\u1823");
				} else if (ch.equals("W")) {
					dist.append("\u1838");
				} else if (ch.equals("x")) {
					dist.append("\u1831");
				} else if (ch.equals("y")) {
					dist.append("\u1836");
				} else if (ch.equals("z")) {
					dist.append("\u183D");
				} else if (ch.equals("Z")) {
					dist.append("\u1841");
				} else if (ch.equals(",")) {
					dist.append("\u1802");
				} else if (ch.equals(".")) {
					dist.append("\u1803");
				} else if (ch.equals(":")) {
					dist.append("\u1804");
				} else if (ch.equals("/")) {
					dist.append("\u1805");
				} else if (ch.equals("!")) {
					// "!" and "?" are listed but map to themselves, the same as the pass-through
					// branch.
					dist.append("!");
				} else if (ch.equals("?")) {
					dist.append("?");
				} else if (ch.equals("[")) {
					dist.append("\u226A");
				} else if (ch.equals("]")) {
					dist.append("\u226B");
				} else {
					dist.append(ch);
				}
			}
			
			ret = dist.toString();
		} 
		
		return ret;
	}

}
