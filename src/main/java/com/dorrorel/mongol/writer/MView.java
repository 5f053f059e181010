/*
 * Draws the text as vertical columns that run from left to right. redraw(height) encodes the text,
 * word-wraps it to fit the height, and stores the lines and total width in CommonArea before
 * requesting layout and a redraw. onDraw and onMeasure read those shared values, so setText must
 * be followed by redraw before anything shows. getBitmap draws the same picture onto a white
 * bitmap.
 */
package com.dorrorel.mongol.writer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * モングル画面を表現するクラスです
 *
 */
public class MView extends View {

	/** 上余白 */
	public static final int TOP_SPACE = 5;
	/** 下余白 */
	public static final int BOTTOM_SPACE = 10;
	/** 表示テキスト */
	private String text;
	/** ペイント */
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** 画面の高さ */
	private int height;
	
	/**
	 * コンストラクタです。
	 * 
	 * @param context
	 * @param attrs
	 */
	public MView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// デフォルトのサイズと
		paint.setTextSize(Constants.DEFAULT_FONT_SIZE);
		paint.setTypeface(Utils.getDefaultTypeface(context));
	}

	@Override
	public void onDraw(Canvas canvas) {
		float spacing = paint.getFontSpacing();
		float x = 3;
		float y = TOP_SPACE;
		
		for (String line : CommonArea.lineList) {
			float[] textPos = buildTextPositions(line, y);
			canvas.save();
			
			canvas.rotate(90, x, y);
			canvas.drawPosText(line, textPos, paint);
			canvas.restore();
			
			// With rotate(90) about (x, y), a glyph placed at (px, y) lands on screen at (x, y +
			// px - x). Moving x and y by the same spacing keeps every column starting at screen
			// height 5 - 3 = 2.
			y += spacing;
			x += spacing;
		}

	}

	/**
	 * 幅と高さを設定します
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.makeMeasureSpec(CommonArea.width, MeasureSpec.EXACTLY);
		int heightSize = MeasureSpec.makeMeasureSpec(heightMeasureSpec, MeasureSpec.EXACTLY);
		super.onMeasure(widthSize, heightSize);
	}
	
	/**
	 * 表示テキストを設定します
	 * 
	 * @param text 表示テキスト
	 */
	public void setText(String text) {
		this.text = text;
	}

	public void redraw(int height) {
		// Kept for getBitmap. The usable height drops both margins and the width of one space,
		// e.g. 800 - 5 - 10 - 6 = 779 when a space measures 6.
		this.height = height;
		// 表示エリア高さ
		int windowHeight = height - TOP_SPACE - BOTTOM_SPACE
				- (int) paint.measureText(Constants.SP);

		// テキスト全体
		String t = text + Constants.SP;
		t = Utils.encode18ToE8(t);
		t += "|";

		ArrayList<String> lineList = new ArrayList<String>();
		// 1行ずつ
		String[] lines = t.split(Constants.NL);

		// Only CRLF separates lines here, so a bare newline stays inside its line.
		for (int line = 0; line < lines.length; line++) {
			// 一行の長さ
			float length = 0;

			// ワード毎
			String[] tokens = lines[line].split(Constants.SP);
			StringBuffer sb = new StringBuffer();

			for (int t2 = 0; t2 < tokens.length; t2++) {
				// A run of spaces gives empty tokens; each one adds a single space, so the gap is
				// kept.
				if (tokens[t2].length() > 0) {
					// ワードの文字毎
					float wordLength = 0;
					String[] c = tokens[t2].split("");
					for (int i = 0; i < c.length; i++) {
						float len = paint.measureText(c[i]);
						wordLength += len;
						length += len;
					}

					// length already includes this word. A first word too long for the height stays
					// on its line, so no empty line is added before it.
					if (length > windowHeight && sb.length() > 0) {
						// 折り返し
						lineList.add(sb.toString());
						// The word opens the new line, so length restarts at that word's width.
						// E.g. with 779 available, length 770 plus a 20-wide word gives 790, and
						// the word wraps.
						sb = new StringBuffer(tokens[t2] + Constants.SP);
						length = wordLength;
					} else {
						sb.append(tokens[t2] + Constants.SP);
					}
				} else {
					sb.append(Constants.SP);
				}
				length += paint.measureText(Constants.SP);
			}
			// A line made only of spaces splits into no tokens and adds no column, while an empty
			// line still gives one space and one column.
			if (sb.length() > 0) {
				lineList.add(sb.toString());
			}
		}
		// 処理完了（View再描画）
		CommonArea.lineList = lineList;
		// One column per line, e.g. 3 lines with spacing 28 give a width of 3 × 29 = 87.
		CommonArea.width = (int) (lineList.size() * (paint.getFontSpacing() + 1));
		// The width may have changed, so the view is measured again.
		requestLayout();
		invalidate();
	}

	/**
	 * 1行分のデータ
	 *
	 */
	private float[] buildTextPositions(String text, float y) {
		float[] widths = new float[text.length()];
		int n = paint.getTextWidths(text, widths);

		// サイズ２倍
		float[] pos = new float[n * 2];

		float accumulatedX = 0;

		for (int i = 0; i < n; i++) {
			// X座標はずらし
			pos[i * 2 + 0] = accumulatedX;
			pos[i * 2 + 1] = y; // y座標
			accumulatedX += widths[i];
		}

		return pos;
	}

	public Bitmap getBitmap() {
		// Both sizes must be positive, so redraw must first run with a positive height and yield
		// at least one line; Bitmap.createBitmap rejects a size of zero.
		Bitmap bm = Bitmap.createBitmap(CommonArea.width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bm);
		canvas.drawColor(Color.WHITE);
		this.draw(canvas);
		
        return bm;
	}

	/**
	 * 文字サイズを設定します
	 * 
	 * @param textSize
	 */
	public void setTextSize(int textSize) {
		// A new size or font does not rewrap the text; call redraw afterwards, because the line
		// breaks were measured with the old paint.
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
