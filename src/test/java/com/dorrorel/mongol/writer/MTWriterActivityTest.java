package com.dorrorel.mongol.writer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import com.dorrorel.mongol.wirter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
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
		Bitmap shown = ((MTextView) activity.findViewById(R.id.text)).getBitmap();
		boolean inked = false;
		for (int x = 0; x < shown.getWidth() && !inked; x++) {
			for (int y = 0; y < shown.getHeight() && !inked; y++) {
				inked = shown.getPixel(x, y) != Color.WHITE;
			}
		}
		assertTrue("the sample is drawn in a typeface", inked);
	}
}
