/*
 * A horizontal tab strip. setDisplayData fills one horizontal LinearLayout with a TextView per
 * label and colours the first as selected. A click scrolls the strip, swaps the colours, moves the
 * underline to the clicked label and then tells the listener. The underline is a 5px line drawn in
 * onDraw from startX across childWidth at height finalHeight. onMeasure adds the stroke width to
 * the view height to leave room for the line. curPosition holds the selected index shared by
 * scrollToNext and the click handler.
 */
package com.velnoro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnoro.model.CatelogModel;
import com.velnoro.util.ViewUtil;

import java.util.List;

public class DynamicHorScrollView extends HorizontalScrollView implements View.OnClickListener{

	private final float paintStrokeWidth=5f;
	private Paint mPaint;
	private final String DEFAULTCOLOR="#000333";
	private final String SELECTCOLOR="#ff4a00";
	private LinearLayout container;
	private int textPadding=20;
	private int textSize;//textsize根据设备来定
	public DynamicHorScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		container=new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		// The container is the scroll view's only child. WRAP_CONTENT width lets it grow past the
		// visible width so it can scroll.
		addView(container,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
		
		// Example: width 1080 and density 3 give round(1080 / 78) = 14, which setTextSize treats
		// as sp.
		textSize=Math.round((float)ViewUtil.getScreenWidth()/(float)(26*ViewUtil.getDensity()));
		mPaint=new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(paintStrokeWidth);
		mPaint.setColor(Color.parseColor(SELECTCOLOR));
		
	}

	private int startX;//划线的初始坐标
	private int childWidth;
	private int finalHeight;
	public void setDisplayData(String[] data){//显示数据
		// Throws on null or empty input. Each label's tag holds its index, which onClick passes to
		// scrollToNext.
		if(data==null||data.length==0){
			throw new IllegalArgumentException("非法参数");
		}

		
		
		for(int i=0;i<data.length;i++){
			TextView tv=new TextView(getContext());
			
			if(i==0)
				tv.setTextColor(Color.parseColor(SELECTCOLOR));
			else
				tv.setTextColor(Color.parseColor(DEFAULTCOLOR));
			tv.setText(data[i]);
			tv.setTextSize(textSize);
			tv.setPadding(textPadding,textPadding, textPadding, textPadding);
			tv.setTag(i);//显示的视图和对应数据绑定ID号
			tv.setOnClickListener(this);
			container.addView(tv);
		}
		curPosition=0;
	}

	/**
	 * Works like the array version, using each model's getName() as the label.
	 */
	public void setDisplayData(List<CatelogModel> data){//显示数据
		if(data==null||data.size()==0){
			throw new IllegalArgumentException("非法参数");
		}

		
		
		for(int i=0;i<data.size();i++){
			TextView tv=new TextView(getContext());
			
			if(i==0)
				tv.setTextColor(Color.parseColor(SELECTCOLOR));
			else
				tv.setTextColor(Color.parseColor(DEFAULTCOLOR));
			tv.setText(data.get(i).getName());
			tv.setTextSize(textSize);
			tv.setPadding(textPadding,textPadding, textPadding, textPadding);
			tv.setTag(i);//显示的视图和对应数据绑定ID号
			tv.setOnClickListener(this);
			container.addView(tv);
		}

	}
	
	
	
	
	
	//以没有处理 TextView 焦点 问题
	public void scrollToNext(int position){
		// Choosing the current index causes no scroll and no recolour.
		if(position==curPosition)
			return;
		int deltX=0;
		int sign=0;
		int start=0;
		int end=0;
		
		// The scroll distance is the summed widths of the labels between the two positions.
		// Example: with widths 100, 120, 80, moving from 0 to 2 scrolls 220 right, and moving from
		// 2 back to 0 scrolls 220 left.
		if(position-curPosition>0){
			sign=1;
			start=curPosition;
			end=position;
		}else{
			sign=-1;
			start=position;
			end=curPosition;
		}
		
		for(int i=start;i<end;i++)
			deltX+=container.getChildAt(i).getMeasuredWidth();
		
		deltX*=sign;
		smoothScrollBy(deltX,0);
		// getX is the label's left edge inside the container; onDraw uses it as the underline
		// start.
		startX=(int)container.getChildAt(position).getX();
		childWidth=container.getChildAt(position).getMeasuredWidth();
		
		
		
		//颜色更换
		((TextView)container.getChildAt(curPosition)).setTextColor(Color.parseColor(DEFAULTCOLOR));
		((TextView)container.getChildAt(position)).setTextColor(Color.parseColor(SELECTCOLOR));
		curPosition=position;//同时设置当前位置
		invalidate();
	}
	private int curPosition;
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		
		// Each measure takes the underline width and its y position from the first label.
		if(container.getChildCount()!=0){
			childWidth=container.getChildAt(0).getMeasuredWidth();
			finalHeight=container.getChildAt(0).getMeasuredHeight();
		}
		// Adds the stroke width, truncated to 5, to the height so the underline fits below the
		// labels.
		setMeasuredDimension(getMeasuredWidth(),(int)(getMeasuredHeight()+paintStrokeWidth));
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawLine(startX, finalHeight, startX+childWidth, finalHeight, mPaint);
	}

	
	@Override
	public void onClick(View v) {
		int position=(Integer)v.getTag();
		// scrollToNext runs first, so the listener sees the new selection already applied.
		scrollToNext(position);
		if(mListener!=null)
			mListener.onClick(position);
	}
	
	
	private onDataClickListener mListener;
	public void setonDataClickListener(onDataClickListener mListener) {
		this.mListener = mListener;
	}

	/**
	 * Receives the tapped label's index, even when that label was already selected.
	 */
	public interface onDataClickListener{
		void onClick(int position);
	}
	
	
}
