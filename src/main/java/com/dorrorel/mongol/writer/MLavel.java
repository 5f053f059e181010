package com.dorrorel.mongol.writer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * コンポーネントとしてモングルを表現するクラスです
 *
 */
public class MLavel extends View {

	/** 上余白 */
	public static final int TOP_SPACE = 10;
	/** 下余白 */
	public static final int BOTTOM_SPACE = 10;
	/** 表示文字 */
	private String text = "";
	/** ペイント */
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	/**
	 * コンストラクタです。
	 * 
	 * @param context
	 * @param attrs
	 */
	public MLavel(Context context, AttributeSet attrs) {
		super(context, attrs);
		// デフォルトのサイズと
		paint.setTextSize(Constants.DEFAULT_FONT_SIZE);
		paint.setTypeface(Utils.getDefaultTypeface(context));
	}

	/**
	 * 表示テキストを設定します<br>
	 * モングルEncodeチェックする
	 * 
	 * @param text 表示テキスト
	 */
	public void setText(String text) {
		// The converted form is stored, so onDraw always draws converted text.
		this.text = Utils.encode18ToE8(text);
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Guards the split below against a null text.
		if (text == null) {
			text = "";
		}
		// 座標
		float x = 2;
		float y = TOP_SPACE;
		// 一文字ずつ
		String[] s = text.split("");
		// split("") gives one character in each slot, with no leading empty string.
		for (int i = 0; i < text.length(); i++) {
			canvas.save();
			// Turns each character sideways about the pen point; y then grows by its width, so the
			// text runs downward.
			canvas.rotate(90, x, y);
			canvas.drawText(s[i], x, y, paint);
			canvas.restore();
			// 次の文字
			y += paint.measureText(s[i]);
		}
	}

	/**
	 * 文字サイズを設定します
	 * 
	 * @param textSize
	 */
	public void setTextSize(int textSize) {
		paint.setTextSize(textSize);
	}

	/**
	 * フォントを設定します
	 * 
	 * @param fontName
	 */
	public void setFontName(String fontName) {
		paint.setTypeface(Utils.getTypefaceByFontName(getContext(),
				fontName));
	}

}
