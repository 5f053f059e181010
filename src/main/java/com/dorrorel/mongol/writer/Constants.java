/*
 * Holds values shared by other classes: three font names, a default text size of 24, the CRLF line
 * separator and the single space used to split text into words and join it back.
 */
package com.dorrorel.mongol.writer;

/**
 * 定数クラスです。<br>
 * 複数のクラスから参照する定数値を定義します。<br>
 */
public class Constants {

	// フォントの種類
	public static final String FONT_NAME_MONGOLIAN_WRITING = "Mongolian Writing";
	public static final String FONT_NAME_MONGOLIAN_ART = "Mongolian Art";
	public static final String FONT_NAME_MONGOLIAN_WHITE = "Mongolian White";
	
	/** デフォルトフォントサイズ */
	public static final int DEFAULT_FONT_SIZE = 24;
	
	/** 改行 */
	public static final String NL = "\r\n";
	/** 空白 */
	public static final String SP = " ";

}
