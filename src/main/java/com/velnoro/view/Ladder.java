/*
 * Draws a ladder in the theme colour with a small figure whose vertical position follows a scroll
 * offset. moveTo turns the offset into a pixel shift, advances the figure through four frames and
 * redraws. onDraw then paints two rails, STEP rungs and the current frame.
 */
package com.velnoro.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.velnoro.R;
import com.velnoro.util.ViewUtil;

public class Ladder extends View {
	private int height;
	private final String THEMECOLOR = "#ff7d48";

	private Paint mPaint;

	private final int STEP = 20;

	private Bitmap mBitmap;

	private int frame;

	private final int[] personRes = { R.drawable.p1, R.drawable.p2, R.drawable.p3, R.drawable.p4 };
	private int dy;

	private float scaled;

	public Ladder(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(5);
		mPaint.setColor(Color.parseColor(THEMECOLOR));
		mBitmap = BitmapFactory.decodeResource(getResources(),
				personRes[frame % personRes.length]);
		frame++;

		// Scales the figure against a 1440-pixel-wide screen, so on a 1080-pixel screen it is
		// drawn at 0.75 size.
		scaled = (float) ViewUtil.getScreenWidth() / 1440f;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		height = getMeasuredHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// 画边框
		canvas.drawLine(0, 0, 0, getMeasuredHeight(), mPaint);
		canvas.drawLine(getMeasuredWidth() - 5, 0, getMeasuredWidth() - 5,
				getMeasuredHeight(), mPaint);
		// Rungs sit at every twentieth of the height, the last one on the bottom edge.
		for (int i = 0; i < STEP; i++) {
			float percent = (float) (i + 1) / (float) STEP;
			canvas.drawLine(0, height * percent, getMeasuredWidth() - 5, height
					* percent, mPaint);
		}
		Matrix matrix = new Matrix();
		// Pre-concatenation means the bitmap is scaled first and then shifted down by dy.
		matrix.preTranslate(0, dy);
		matrix.preScale(scaled, scaled);
		canvas.drawBitmap(mBitmap, matrix, null);
	}

	/**
	 * @param yPercent
	 *            当前Y
	 * @param height
	 *            总共的可滑动距离
	 */
	public void moveTo(int yPercent, int height) {
		int maxHeight = height - getMeasuredHeight();
		// Multiplies before dividing to keep integer precision; e.g. measured height 1000, total
		// 3000 and offset 1000 give dy = 800 * 1000 / 2000 = 400.
		dy = (getMeasuredHeight() - 200) * yPercent / maxHeight;
		mBitmap = BitmapFactory.decodeResource(getResources(),
				personRes[frame % personRes.length]);
		frame++;
		invalidate();

	}
}
