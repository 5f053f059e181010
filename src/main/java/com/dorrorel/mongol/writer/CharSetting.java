/*
 * Keeps a fixed table of per-string drawing settings, each a rotation angle with X and Y
 * adjustments, and a short list of strings counted as punctuation marks. getSetting walks the
 * table in array order and returns the first entry whose string equals the argument, or null when
 * none does; isPunctuationMark tests the argument against the list the same way. Both are static
 * and built once when the class loads. Every field of an entry is final, so entries cannot change
 * after construction.
 */
package com.dorrorel.mongol.writer;

/**
 * コンソールの個々の文字の設定を表す
 */
public class CharSetting {
	
	/**
	 * 対象文字<br>
	 */
	public final String charcter;
	
	/**
	 * 回転度数<br>
	 */
	public final float angle;
	/**
	 * X方向の調整度<br>
	 */
	public final float x;
	/**
	 * Y方向の調整度<br>
	 */
	public final float y;
	
	
	/**
	 * Order matters here: lookups stop at the first equal string, and several strings appear more
	 * than once, so a later copy is never returned. The first four entries carry their own angles
	 * and offsets, one entry uses -90 with y 0.9, and most of the rest share 90, 0 and -0.1. For
	 * example getSetting("a") compares 24 entries and returns index 23, with angle 90, x 0 and y
	 * -0.1.
	 */
	public static final CharSetting[] settings = new CharSetting[] {
			
		new CharSetting("\ufffdA", 0, 0.7f, -0.6f),
		new CharSetting("\ufffdB", 0, 0.7f, -0.6f),
		new CharSetting("\ufffdu", 90, -1.0f, -0.3f),
		new CharSetting("\ufffdv", 90, -1.0f, 0),
		new CharSetting("\ufffd\ufffd", 0, 0.1f, -0.1f),
		new CharSetting("\ufffd\ufffd", 0, 0.1f, -0.1f),
		new CharSetting("\ufffd\ufffd", 0, 0.1f, -0.1f),
		new CharSetting("\ufffd\ufffd", 0, 0.1f, -0.1f),
		new CharSetting("\ufffd\ufffd", 0, 0.1f, -0.1f),
		new CharSetting("\ufffd\ufffd", 0, 0.1f, -0.1f),
		new CharSetting("\ufffd\ufffd", 0, 0.1f, -0.1f),
		new CharSetting("\ufffd\ufffd", 0, 0.1f, -0.1f),
		new CharSetting("\ufffd\ufffd", 0, 0.1f, -0.1f),
		new CharSetting("\ufffd@", 0, 0.1f, -0.1f),
		new CharSetting("\ufffdB", 0, 0.1f, -0.1f),
		new CharSetting("\ufffdD", 0, 0.1f, -0.1f),
		new CharSetting("\ufffdF", 0, 0.1f, -0.1f),
		new CharSetting("\ufffdH", 0, 0.1f, -0.1f),
		new CharSetting("\ufffdb", 0, 0.1f, -0.1f),
		new CharSetting("\ufffd\ufffd", 0, 0.1f, -0.1f),
		new CharSetting("\ufffd\ufffd", 0, 0.1f, -0.1f),
		new CharSetting("\ufffd\ufffd", 0, 0.1f, -0.1f),

		new CharSetting("\ufffd[", -90, 0, 0.9f),
		new CharSetting("a", 90, 0, -0.1f),
		new CharSetting("b", 90, 0, -0.1f),
		new CharSetting("c", 90, 0, -0.1f),
		new CharSetting("d", 90, 0, -0.1f),
		new CharSetting("e", 90, 0, -0.1f),
		new CharSetting("f", 90, 0, -0.1f),
		new CharSetting("g", 90, 0, -0.1f),
		new CharSetting("h", 90, 0, -0.1f),
		new CharSetting("i", 90, 0, -0.1f),
		new CharSetting("j", 90, 0, -0.1f),
		new CharSetting("k", 90, 0, -0.1f),
		new CharSetting("l", 90, 0, -0.1f),
		new CharSetting("m", 90, 0, -0.1f),
		new CharSetting("n", 90, 0, -0.1f),
		new CharSetting("o", 90, 0, -0.1f),
		new CharSetting("p", 90, 0, -0.1f),
		new CharSetting("q", 90, 0, -0.1f),
		new CharSetting("r", 90, 0, -0.1f),
		new CharSetting("s", 90, 0, -0.1f),
		new CharSetting("t", 90, 0, -0.1f),
		new CharSetting("u", 90, 0, -0.1f),
		new CharSetting("v", 90, 0, -0.1f),
		new CharSetting("w", 90, 0, -0.1f),
		new CharSetting("x", 90, 0, -0.1f),
		new CharSetting("y", 90, 0, -0.1f),
		new CharSetting("z", 90, 0, -0.1f),
		
		new CharSetting("A", 90, 0, -0.1f),
		new CharSetting("B", 90, 0, -0.1f),
		new CharSetting("C", 90, 0, -0.1f),
		new CharSetting("D", 90, 0, -0.1f),
		new CharSetting("E", 90, 0, -0.1f),
		new CharSetting("F", 90, 0, -0.1f),
		new CharSetting("G", 90, 0, -0.1f),
		new CharSetting("H", 90, 0, -0.1f),
		new CharSetting("I", 90, 0, -0.1f),
		new CharSetting("J", 90, 0, -0.1f),
		new CharSetting("K", 90, 0, -0.1f),
		new CharSetting("L", 90, 0, -0.1f),
		new CharSetting("M", 90, 0, -0.1f),
		new CharSetting("N", 90, 0, -0.1f),
		new CharSetting("O", 90, 0, -0.1f),
		new CharSetting("P", 90, 0, -0.1f),
		new CharSetting("Q", 90, 0, -0.1f),
		new CharSetting("R", 90, 0, -0.1f),
		new CharSetting("S", 90, 0, -0.1f),
		new CharSetting("T", 90, 0, -0.1f),
		new CharSetting("U", 90, 0, -0.1f),
		new CharSetting("V", 90, 0, -0.1f),
		new CharSetting("W", 90, 0, -0.1f),
		new CharSetting("X", 90, 0, -0.1f),
		new CharSetting("Y", 90, 0, -0.1f),
		new CharSetting("Z", 90, 0, -0.1f),
				
		new CharSetting("\ufffd\ufffd", 90, 0, -0.1f),
		new CharSetting("\ufffd\ufffd", 90, 0, -0.1f),
		new CharSetting("\ufffd\ufffd", 90, 0, -0.1f),
		new CharSetting("\ufffd\ufffd", 90, 0, -0.1f),
		new CharSetting("\ufffd\ufffd", 90, 0, -0.1f),
		new CharSetting("\ufffd\ufffd", 90, 0, -0.1f),
		new CharSetting("\ufffd\ufffd", 90, 0, -0.1f),
		new CharSetting("\ufffd\ufffd", 90, 0, -0.1f),
		new CharSetting("\ufffd\ufffd", 90, 0, -0.1f),
		new CharSetting("\ufffd\ufffd", 90, 0, -0.1f),
		new CharSetting("\ufffd\ufffd", 90, 0, -0.1f),
		new CharSetting("\ufffd\ufffd", 90, 0, -0.1f),
		new CharSetting("\ufffd\ufffd", 90, 0, -0.1f),
		new CharSetting("\ufffd\ufffd", 90, 0, -0.1f),
		new CharSetting("\ufffd\ufffd", 90, 0, -0.1f),
		new CharSetting("\ufffd\ufffd", 90, 0, -0.1f),
		new CharSetting("\ufffd\ufffd", 90, 0, -0.1f),
		new CharSetting("\ufffd\ufffd", 90, 0, -0.1f),
		new CharSetting("\ufffd\ufffd", 90, 0, -0.1f),
		new CharSetting("\ufffd\ufffd", 90, 0, -0.1f),
		new CharSetting("\ufffd\ufffd", 90, 0, -0.1f),
		new CharSetting("\ufffd\ufffd", 90, 0, -0.1f),
		new CharSetting("\ufffd\ufffd", 90, 0, -0.1f),
		new CharSetting("\ufffd\ufffd", 90, 0, -0.1f),
		new CharSetting("\ufffd\ufffd", 90, 0, -0.1f),
		new CharSetting("\ufffd\ufffd", 90, 0, -0.1f),
		new CharSetting("\ufffd\ufffd", 90, 0, -0.1f),
		new CharSetting("\ufffd\ufffd", 90, 0, -0.1f),
		new CharSetting("\ufffd\ufffd", 90, 0, -0.1f),
		new CharSetting("\ufffd\ufffd", 90, 0, -0.1f),

		new CharSetting("\ufffd`", 90, 0, -0.1f),
		new CharSetting("\ufffda", 90, 0, -0.1f),
		new CharSetting("\ufffdb", 90, 0, -0.1f),
		new CharSetting("\ufffdc", 90, 0, -0.1f),
		new CharSetting("\ufffdd", 90, 0, -0.1f),
		new CharSetting("\ufffde", 90, 0, -0.1f),
		new CharSetting("\ufffdf", 90, 0, -0.1f),
		new CharSetting("\ufffdg", 90, 0, -0.1f),
		new CharSetting("\ufffdh", 90, 0, -0.1f),
		new CharSetting("\ufffdi", 90, 0, -0.1f),
		new CharSetting("\ufffdj", 90, 0, -0.1f),
		new CharSetting("\ufffdk", 90, 0, -0.1f),
		new CharSetting("\ufffdl", 90, 0, -0.1f),
		new CharSetting("\ufffdm", 90, 0, -0.1f),
		new CharSetting("\ufffdn", 90, 0, -0.1f),
		new CharSetting("\ufffdo", 90, 0, -0.1f),
		new CharSetting("\ufffdp", 90, 0, -0.1f),
		new CharSetting("\ufffdq", 90, 0, -0.1f),
		new CharSetting("\ufffdr", 90, 0, -0.1f),
		new CharSetting("\ufffds", 90, 0, -0.1f),
		new CharSetting("\ufffdt", 90, 0, -0.1f),
		new CharSetting("\ufffdu", 90, 0, -0.1f),
		new CharSetting("\ufffdv", 90, 0, -0.1f),
		new CharSetting("\ufffdw", 90, 0, -0.1f),
		new CharSetting("\ufffdx", 90, 0, -0.1f),
		new CharSetting("\ufffdy", 90, 0, -0.1f),

		new CharSetting("\ufffdF", 90, 0, -0.1f),
		new CharSetting("\ufffdG", 90, 0, -0.1f),
		new CharSetting("\ufffd^", 90, 0, -0.1f),
		
		new CharSetting("", 90, 0, -0.1f),
		new CharSetting(":", 90, 0, -0.1f),
		new CharSetting(";", 90, 0, -0.1f),
		new CharSetting("/", 90, 0, -0.1f),
		new CharSetting(".", 90, 0, -0.1f),

	};

	/**
	 * Holds the same four strings that open settings; isPunctuationMark compares against these
	 * four only, not against the table.
	 */
	private static final String[] PUNCTUATION_MARK = {
			"\ufffdA",
			"\ufffdB",
			"\ufffdu",
			"\ufffdv",
	};

	/**
	 * Values are stored as given, with no checks. An entry placed in settings needs a non-null
	 * charcter, since getSetting calls equals on it.
	 */
	public CharSetting(String charcter, float angle, float x, float y) {
		this.charcter = charcter;
		this.angle = angle;
		this.x = x;
		this.y = y;
	}

	/**
	 * コンソールの個々の文字の設定を取得します。
	 *
	 * @param character コンソールの文字
	 * @return コンソールの個々の文字の設定
	 */
	public static CharSetting getSetting(String character) {
		// Linear scan, so the cost grows with the size of the table. A null argument matches
		// nothing, because String.equals(null) is false, so the loop ends and null is returned.
		for (int i = 0; i < CharSetting.settings.length; i++) {
			if (CharSetting.settings[i].charcter.equals(character)) {
				return CharSetting.settings[i];
			}
		}
		// Returned when no entry matches, so callers must check for null before reading angle, x
		// or y.
		return null;
	}

	public static boolean isPunctuationMark(String character) {
		// Exact, case-sensitive match; a null argument gives false.
		for (String mark : PUNCTUATION_MARK) {
			if (mark.equals(character)) {
				return true;
			}
		}
		return false;
	}

}
