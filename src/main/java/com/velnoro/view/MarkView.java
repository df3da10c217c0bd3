/*
 * Draws a five-star rating bar whose lit part is a clipped layer of filled stars over empty ones.
 * In Display mode the lit width comes from a grade out of 10, so each star covers two grades. In
 * Rating mode a touch-down's x position sets it. The constructor decodes both star images at a
 * sample size chosen to fit a quarter of the screen width.
 */
package com.velnoro.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velnoro.R;
import com.velnoro.util.ViewUtil;

public class MarkView extends View {
	public enum Mode {
		Display, Rating
	};

	private final int MAXGRADE = 10;
	private final int resoff = R.drawable.icon_selection_rating_unstar;
	private final int reson = R.drawable.icon_selection_rating_star;
	private final int STARCOUNT = 5;
	private final int DEFAULTPADDING = 1;

	private int padding = DEFAULTPADDING;

	private int reqItemWidth;

	private BitmapFactory.Options opts;

	private Bitmap mBitmap_off;
	private Bitmap mBitmap_on;
	private Mode mode;
	private int division;
	private int grade;

	public MarkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Each star targets a fifth of a quarter of the screen, e.g. 1080 / 4 / 5 = 54 pixels; the
		// integer division happens before rounding.
		reqItemWidth = Math.round(ViewUtil.getScreenWidth() / 4 / STARCOUNT);
		opts = new BitmapFactory.Options();
		// The first decode reads only the image size into opts, without building a bitmap.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), resoff, opts);

		int widthRatio = 1;
		int bmpWidth = opts.outWidth * ViewUtil.getDensity();
		if (reqItemWidth < bmpWidth) {
			// E.g. a 48-pixel image at density 3 counts as 144 wide, and 144 / 54 rounds to a
			// sample size of 3.
			widthRatio = Math.round((float) bmpWidth / (float) reqItemWidth);
		}
		opts.inSampleSize = widthRatio;
		opts.inJustDecodeBounds = false;
		mBitmap_off = BitmapFactory.decodeResource(getResources(), resoff, opts);
		mBitmap_on = BitmapFactory.decodeResource(getResources(), reson, opts);
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setRating(int grade) {
		this.grade = grade;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int desiredW = STARCOUNT * mBitmap_off.getWidth() + 6;
		int desiredH = mBitmap_off.getWidth();
		setMeasuredDimension(desiredW, desiredH);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (mode == Mode.Display) {
			return super.dispatchTouchEvent(event);
		}
		int x = (int) event.getRawX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			division = x;
			invalidate();
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(event);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		padding = DEFAULTPADDING;
		// 先画灰色的到canvas
		for (int i = 0; i < STARCOUNT; i++) {
			canvas.drawBitmap(mBitmap_off, padding, 0, null);
			padding += mBitmap_off.getWidth();
		}
		//展示模式并且Grade不为0，计算division
		if(mode == Mode.Display && grade != 0){
			// E.g. grade 7 on a 306-pixel-wide view clips at 7 * 306 / 10 = 214 pixels; a grade of
			// 0 keeps the previous division.
			division = ( grade * getMeasuredWidth() / MAXGRADE);
		}
		padding = DEFAULTPADDING;
		// 切割canvas的画布
		canvas.clipRect(0, 0, division, getMeasuredHeight());
		// 再画黄色的部分
		for (int i = 0; i < STARCOUNT; i++) {
			canvas.drawBitmap(mBitmap_on, padding, 0, null);
			padding += mBitmap_on.getWidth();
		}
		canvas.restore();
	}

}
