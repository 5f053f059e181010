/*
 * Checks the rules that the screen rests on without driving the menu: exact lookups and
 * punctuation marks in the character settings, the move of the Mongolian block into the font
 * block, and the columns that MTextView.redraw writes to CommonArea.lineList for a given width.
 */
package com.dorrorel.mongol.writer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dorrorel.mongol.wirter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/** The rules that the jobs rest on: the character table, the font encoding and the column layout. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest {

	@Test
	public void getSettingGivesTheFirstWholeMatch() {
		// A lookup returns the exact settings entry whose key matches the whole string; a longer
		// string such as "ab" finds none and gives null.
		assertSame(CharSetting.settings[1], CharSetting.getSetting("\ufffdB"));
		assertSame(CharSetting.settings[2], CharSetting.getSetting("\ufffdu"));
		CharSetting a = CharSetting.getSetting("a");
		assertEquals(90, a.angle, 0);
		assertEquals(0, a.x, 0);
		assertEquals(-0.1f, a.y, 0);
		assertNull(CharSetting.getSetting("ab"));
	}

	@Test
	public void onlyTheFourMarksArePunctuation() {
		for (String mark : new String[] {"\ufffdA", "\ufffdB", "\ufffdu", "\ufffdv"}) {
			assertTrue(mark, CharSetting.isPunctuationMark(mark));
		}
		// A key that has the same first char but a different mark is not punctuation.
		assertFalse(CharSetting.isPunctuationMark("\ufffd["));
		assertFalse(CharSetting.isPunctuationMark("a"));
	}

	@Test
	public void encodeMovesOnlyTheMongolianBlock() {
		assertEquals("\u17FF\uE800\uE8FF\u1900 ", Utils.encode18ToE8("\u17FF\u1800\u18FF\u1900 "));
	}

	@Test
	public void redrawLaysOutColumns() {
		// create() is enough here, because redraw is called directly with a chosen width.
		MTWriterActivity activity = Robolectric.buildActivity(MTWriterActivity.class).create().get();
		MTextView view = (MTextView) activity.findViewById(R.id.text);

		view.setText("a   b\r\ncd");
		view.redraw(1000);
		// At width 1000 nothing wraps: each "\r\n" line becomes a column, inner spaces are kept,
		// and the last column ends in " | ".
		assertEquals(Arrays.asList("a   b ", "cd | "), CommonArea.lineList);

		view.setText("aaaa bbbbbbbb");
		// At width 150 the text wraps at the space, so "aaaa " fills the first column and the next
		// one starts with the b's.
		view.redraw(150);
		assertEquals("aaaa ", CommonArea.lineList.get(0));
		assertTrue(CommonArea.lineList.get(1).startsWith("bbbbbbbb "));
	}
}
