/*
 * Builds a reflected copy of a bitmap. The lower half of the source is flipped vertically and
 * drawn one pixel below the unchanged source on a new ARGB_8888 bitmap. A gradient mask then fades
 * that reflection toward the bottom edge.
 */
package com.velnoro.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

public class BitmapUtil {
	
	/**
	 * 从src图片生成具有阴影的位图
	 * @param src  原图
	 * @return 原图下方带倒影的新位图
	 */
	public static Bitmap getShadeBitmap(Bitmap src){
		
		// Scale (1, -1) flips the rows, so createBitmap returns the lower half upside down. The
		// same Matrix is reused below, where setTranslate replaces this scale.
		Matrix m = new Matrix();
		m.setScale(1, -1);
		Bitmap shadeSrc=
		Bitmap.createBitmap(src, 
				0, 
				src.getHeight()/2,
				src.getWidth(), 
				src.getHeight()/2, m, false);
		
		//构建一个新的位图，高度为原图的1.2倍，作为位图最终的展示
		final int interval=1;//阴影和原图的间隔
		// Example: a 100px-high source gives a height of 120 + 1 = 121px, so only the top 20px of
		// the 50px reflection fit below the 101px offset.
		Bitmap resultbitmap=Bitmap.createBitmap(src.getWidth(), (int)(src.getHeight()*1.2f+interval), Bitmap.Config.ARGB_8888);
		Canvas canvas=new Canvas(resultbitmap);
		
		//把原图画在新底图上
		canvas.drawBitmap(src, 0, 0, null);
		
		//把倒影画在下方
		m.setTranslate(0, src.getHeight()+interval);
		canvas.drawBitmap(shadeSrc, m, null);
		
		//构建倒影的渐变
		LinearGradient mshader=new LinearGradient(0, src.getHeight()+interval,
				0, resultbitmap.getHeight(), 0x70ffffff, 0x00ffffff,Shader.TileMode.CLAMP);
		Paint pt=new Paint();
		pt.setShader(mshader);
		// DST_IN keeps the pixels already drawn and scales them by the gradient's alpha, from 0x70
		// at the top of the reflection to 0 at the bottom; the gradient's colour channels do not
		// matter.
		pt.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));//用canvas.drawRect画进去
		canvas.drawRect(0, src.getHeight()+interval, src.getWidth(), resultbitmap.getHeight(), pt);
		return resultbitmap;	
	}	
}
