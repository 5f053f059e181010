/*
 * Shared static state: MView.redraw fills lineList and sets width, and MView's drawing and
 * measuring then read them.
 */
package com.dorrorel.mongol.writer;

import java.util.ArrayList;

public class CommonArea {

	// 処理対象のテキストの幅
	public static int width = 1024;
	// 処理対象のテキストの高さ
	public static int height = 1024;
	
	// 処理対象のテキストの構成行リスト
	public static ArrayList<String> lineList = new ArrayList<String>();
	
}
