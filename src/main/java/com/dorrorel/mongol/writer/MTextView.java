/*
 * Hosts one MView inside a horizontal scroll view and passes text, size, font, redraw and bitmap
 * calls on to it. setText adds that same view back as the only child.
 */
package com.dorrorel.mongol.writer;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * コンポーネントとしてモングルを表現するクラスです
 *
 */
public class MTextView extends HorizontalScrollView {

	/** モングル画面 */
	private MView view;
	/** 画面の高さ */
	private int height;
	
	public MTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		view = new MView(context, attrs);
	}

	public void setText(String text) {
		view.setText(text);
		this.removeAllViews();
		this.addView(view);
	}

	public void redraw(int height) {
		this.height = height;
		redraw();
	}

	/**
	 * Reuses the last height given to redraw(int); until that call, the height is 0.
	 */
	public void redraw() {
		view.redraw(height);
	}
	
	public Bitmap getBitmap() {
		return view.getBitmap();
	}

	/**
	 * 文字サイズを設定します
	 * 
	 * @param textSize
	 */
	public void setTextSize(int textSize) {
		view.setTextSize(textSize);
	}

	/**
	 * フォントを設定します
	 * 
	 * @param fontName
	 */
	public void setFontName(String fontName) {
		view.setFontName(fontName);
	}
	
}
