/*
 * A Gallery that moves each child back along the camera's z-axis in proportion to its horizontal
 * distance from the centre, with a small x shift, so items away from the middle look smaller. It
 * also draws the selected item above its neighbours. drawChild rebuilds one shared Matrix from one
 * shared Camera for each child and applies it only around that child's draw.
 */
package com.velnoro.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Gallery;

public class CoverFlow extends Gallery {

	private final int SPACEING = -200;
	/**
	 * Depth at a distance fraction of 1: a child centred at the view's edge is moved 200 units
	 * away from the camera.
	 */
	private final int offsetZ = 200;
	private Camera camera;
	private Matrix matrix;

	public CoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.camera = new Camera();
		this.matrix = new Matrix();
	}

	public void setCoverFlowSpacing(int xSpace) {
		setSpacing(xSpace);
	}

	// In this view's own coordinates, the ones child.getLeft() is given in.
	private int getViewCenterPosition() {
		return Math.round(getMeasuredWidth() / 2);
	}

	private float getChildDistancePercent(View child) {
		final int childCenterPosition = child.getLeft()	+ Math.round(child.getMeasuredWidth() / 2);
		final int viewCenterPosition = getViewCenterPosition();
		// This is the signed offset of the child centre from this view's centre, as a fraction of
		// that centre. With width 800 the centre is 400, and a child centred at 600 gives 0.5.
		final float percent = (float) (childCenterPosition - viewCenterPosition)
				/ viewCenterPosition;
		return percent;
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		// The absolute value makes the effect symmetric, so children equally far left or right of
		// centre get the same transform.
		float percent = Math.abs(getChildDistancePercent(child));
		getTransformationMatrix(child, percent);
		canvas.save();
		canvas.concat(this.matrix);
		boolean invalidated = super.drawChild(canvas, child, drawingTime);
		canvas.restore();

		return invalidated;
	}

	private void getTransformationMatrix(View child, float percent) {
		float angle = percent * 10;
		int centerX = child.getLeft() + (child.getMeasuredWidth() >> 1);
		int centerY = child.getMeasuredHeight() >> 1;
		// save and restore return the camera to its initial state after each child, so
		// translations do not build up across children.
		this.camera.save();
		this.camera.translate(-angle, 0.0F, Math.abs(percent) * offsetZ);
		this.camera.getMatrix(this.matrix);
		this.camera.restore();
		// Pre- and post-translating by the child's centre moves the projection origin from the
		// canvas origin to the child's middle, so the child shrinks toward its own centre.
		this.matrix.preTranslate(-centerX, -centerY);
		this.matrix.postTranslate(centerX, centerY);
	}

	// 提高选中项的显示级别
	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// Example: with 5 children and the selected one at index 2, the order is 0, 1, 4, 3, 2, so
		// the selected child is drawn last, on top.
		int selectedIndex = this.getSelectedItemPosition() - this.getFirstVisiblePosition();
		if ((selectedIndex >= 0) && (i >= selectedIndex))
			i = childCount - 1 - i + selectedIndex;
		return i;
	}
}
