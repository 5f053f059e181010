/*
 * Loads the app's fonts from the assets as "<name>.ttf" and moves Mongolian text into the code
 * range those fonts draw from. The default font is the one named by
 * Constants.FONT_NAME_MONGOLIAN_WHITE.
 */
package com.dorrorel.mongol.writer;

import android.content.Context;
import android.graphics.Typeface;

/**
 * フォントと文字コードの共通処理です
 */
public class Utils {

	/** U+1800 to U+18FF (Mongolian) move to U+E800 to U+E8FF, where the fonts hold their glyphs. */
	private static final int MONGOLIAN_BLOCK = 0x1800;
	private static final int FONT_BLOCK = 0xE800;

	/**
	 * アセットのフォントを取得します
	 *
	 * @param fontName フォント名（拡張子なし）
	 */
	public static Typeface getTypefaceByFontName(Context context, String fontName) {
		return Typeface.createFromAsset(context.getAssets(), fontName + ".ttf");
	}

	/**
	 * デフォルトフォントを取得します
	 */
	public static Typeface getDefaultTypeface(Context context) {
		return getTypefaceByFontName(context, Constants.FONT_NAME_MONGOLIAN_WHITE);
	}

	/**
	 * Each char of the Mongolian block becomes the char with the same low byte in the fonts'
	 * block; every other char stays as it is.
	 */
	public static String encode18ToE8(String src) {
		// src must not be null; the output always has the same length as src, so the builder is
		// sized once.
		StringBuilder sb = new StringBuilder(src.length());
		for (int i = 0; i < src.length(); i++) {
			char ch = src.charAt(i);
			if ((ch & 0xFF00) == MONGOLIAN_BLOCK) {
				ch = (char) (FONT_BLOCK | (ch & 0xFF));
			}
			sb.append(ch);
		}
		return sb.toString();
	}

}
