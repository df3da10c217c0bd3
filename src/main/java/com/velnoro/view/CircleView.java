/*
 * Draws a bitmap clipped to a circle centred in the view. Layout fixes the centre and the radius,
 * which is half the shorter side, and decodes a default drawable resource when no bitmap is set.
 * Each draw paints the circle into an offscreen ARGB_4444 bitmap, draws the icon over it with
 * SRC_IN so only pixels inside the circle remain, and copies the result to the view canvas.
 * recycle frees only a bitmap this view decoded itself.
 */
package com.velnoro.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

//TODO 加入选中状态 比如选中状态加一个高亮蒙板 点中的时候加入缩放动画

public class CircleView extends View {  //标题头像视图

	private int radius;  //圆圈半径
	private int res=2130837571;  //默认头像资源
	private Bitmap mBitmap;
	private boolean isOwnBitmap;  //mBitmap是本view解码的默认头像；setIconBitmap给的头像可能还显示在别处，不由本view回收
	
	private int originX;
	private int originY;
	
	
	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);  // 关闭硬件加速
	}
	
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		// Layout passes before the view has a size are skipped, so radius and centre keep their
		// old values and nothing is decoded.
		if( width == 0 || height == 0  ) return;
		originX=width/2;
		originY=height/2;
		
		// Example: a 200x120 view gets radius 60 centred at (100, 60).
		if(width>height)
			radius=height/2;
		else
			radius=width/2;
		
		
		if(mBitmap==null){//构造内部的头像
			// The view width is passed for both requested sides, so the resource height is
			// compared against the width as well.
			mBitmap=getDepressBitmap(res, width,width);
			isOwnBitmap=true;
		}
		
	}

	/**
	 * Redraws at once. Passing null hides the icon until the next layout decodes the default.
	 */
	public void setIconBitmap(Bitmap bitmap){
		mBitmap=bitmap;
		isOwnBitmap=false;
		invalidate();
	}
	
	
	@Override
	protected void onDraw(Canvas canvas){
		// After recycle() there is no icon until setIconBitmap or the next layout.
		if(mBitmap==null) return;
		//构造新的Bitmap
		Bitmap drawBitmap=Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_4444);
		Canvas myCanvas=new Canvas(drawBitmap);
		
		Paint p=new Paint();
		p.setColor(Color.RED);
		p.setAntiAlias(true);
		
		//先在画布上画出圆形区域
		myCanvas.drawCircle(originX, originY, radius, p);
		
		//用SRC_IN模式把头像画进圆形区域内
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		Matrix m=new Matrix();
		// The scale is uniform, from bitmap width to view width: a 300px bitmap in a 150px view
		// scales by 0.5 on both axes.
		m.setScale((float)getMeasuredWidth()/mBitmap.getWidth(), (float)getMeasuredWidth()/mBitmap.getWidth());
		// SRC_IN keeps the icon only where the circle has alpha. The red never shows, and pixels
		// outside the circle stay transparent.
		myCanvas.drawBitmap(mBitmap,m,p);
		
		canvas.drawBitmap(drawBitmap, new Matrix(), null);
	}

	/*
	 * 获得bitmap
	 * 先获得bitmap信息后获得bitmap
	 */
	public Bitmap getDepressBitmap(int res,int reqwith,int reqheight){
		final BitmapFactory.Options options=new BitmapFactory.Options();
		options.inJustDecodeBounds=true;
		BitmapFactory.decodeResource(this.getResources(), res, options);
		//原始的宽高
		final int width=options.outWidth;
		final int height=options.outHeight;
		//如果宽高大于设置的值，则构建inSampleSize
		if(width>reqwith||height>reqheight){
			final float  xrate=Math.round((float)width/(float)reqwith);
			final float  yrate=Math.round((float)height/(float)reqheight);
			options.inSampleSize=(int)(xrate>=yrate?yrate:xrate);
		}
		options.inJustDecodeBounds=false;
		
		return BitmapFactory.decodeResource(this.getResources(), res, options);
	}
	
	
	/**
	 * A second call does nothing, since mBitmap is already null after the first.
	 */
	public void recycle(){
		
		if( mBitmap != null ){
			if(isOwnBitmap) mBitmap.recycle();
			mBitmap = null;
		}
		
	}
	
}
