/*
 * A flow layout for tag chips. onMeasure places children left to right with Padding gaps, wraps to
 * a new row when the next child would pass the available width, and stores each child's rectangle
 * in positionList. onLayout applies those rectangles by index. setDisplayData replaces all
 * children with TagViews tagged by index. onClick updates selection by mode: Single keeps one
 * selected tag, while Mulit allows several but treats index 0 as an exclusive choice. The listener
 * receives the tapped tag's text.
 */
package com.velnoro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.velnoro.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class FloatLayout extends ViewGroup implements View.OnClickListener{
	
    public enum Mode{
    	Single,Mulit//单选和多选
    }
    public interface onFilterClickListener{//点击回调
    	void onClick(String name);
    }
    
	/**
	 * One {left, top, right, bottom} array per child, in child order.
	 */
	private List<Integer[]> positionList;
	
	
	/**
	 * Example: a screen width of 720 gives a 20px gap.
	 */
	private final int Padding=Math.round(ViewUtil.getScreenWidth()/36f);//Item之间的间距
	/**
	 * Example: width 720 and density 2 give round(720 / 80) = 9.
	 */
	private final int textSize=Math.round((float)ViewUtil.getScreenWidth()/(float)(40*ViewUtil.getDensity()));//根据屏幕分配大小
	private int layoutWidth;//布局的可用宽度
	private int totalWidth=Padding;//布局当前所需的最小宽度
	private int totalHeight=Padding;//布局当前所需的最小高度，也为当前布局起点
	
	private int tabPosition=-1;
	
	private Mode mode;
	private onFilterClickListener mListener;
	public FloatLayout(Context context,AttributeSet attrs) {
		super(context,attrs);
		positionList=new ArrayList<Integer[]>();
	}
	
	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnFilterClickListener(onFilterClickListener mListener) {
		this.mListener = mListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 这里我们在onMeasure里计算每个item的布局位置
		if (widthMeasureSpec!=0&&this.getChildCount() != 0)
		{
			// 先求得我们空间的宽度
			totalWidth=0;
			// Starts at 0, so the first child touches the top-left corner; Padding only separates
			// later children and rows.
			totalHeight=0;
			layoutWidth = MeasureSpec.getSize(widthMeasureSpec);
			// Each measure replaces the positions of the one before.
			positionList.clear();
			
			
			int count = this.getChildCount();
			for (int i = 0; i < count; i++)
			{
				View view = getChildAt(i);	
				measureChild(view, widthMeasureSpec, heightMeasureSpec);	
			}
			
			
			for (int i = 0; i < count; i++)
			{
				View view = getChildAt(i);
				// 把Item摆放在当前坐标位置
				int l_ = totalWidth;
				int t_ = totalHeight;
				// 确定该Item在包裹体中的位置
				
				int r_ = l_ + view.getMeasuredWidth();
				int b_ = t_ + view.getMeasuredHeight();
			
				//设置测量坐标，用 Integer封装起来
				Integer[] t={l_,t_,r_,b_};
				// onLayout reads index i, and may run again on the same positions without a new measure.
				positionList.add(t);
				
				// The wrap check looks one child ahead. Example: with layoutWidth 720 and Padding
				// 20, a child ending at 600 leaves totalWidth 620. A next child 150 wide (770 >
				// 720) then starts a new row at left 20, Padding below this child's bottom.
				totalWidth=Padding+r_;
				// 预测下一个子数据项
				if (i < count - 1){
					int otherwidth = this.getChildAt(i + 1).getMeasuredWidth();//下一个子数据项子所需要的宽度
					// 下一个item我们该摆放哪里了呢
					if (totalWidth + otherwidth > layoutWidth)
					{
						//这里换行累计的总高度需要注意，不要错位了
						// 重新计算出下次摆放Item的左边距和上边距
						totalWidth = Padding;
						totalHeight=Padding+b_;
					}
				}
			}
			// 最后设置本身的大小
		
			setMeasuredDimension(layoutWidth, totalHeight+this.getChildAt(0).getMeasuredHeight());
		}
		else
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
		
	}
	
	
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		for (int i = 0; i < count; i++)
		{
			View view = getChildAt(i);
			// 把坐标值拿来，然后在为其摆放好了。
			int l_ = positionList.get(i)[0];
			int t_ = positionList.get(i)[1];
			int r_ = positionList.get(i)[2];
			int b_ = positionList.get(i)[3];
			view.layout(l_, t_, r_, b_);
		}
	}
	
	

	
	public void setDisplayData(String[] datas){//数组的排列
		//清空所有数据
		this.removeAllViews();
		// -1 means no tag is selected; Single mode checks for it before unselecting a previous
		// tag.
		tabPosition=-1;//新标签都未选中
		for(int i=0;i<datas.length;i++){
			TagView mTagView=new TagView(getContext());
			mTagView.setText(datas[i],textSize);
			mTagView.setUnselected();//默认未选中
			//带上tab标签
			mTagView.setTag(i);
			mTagView.setOnClickListener(this);
			this.addView(mTagView);
		}
	}
	
	public void setDisplayData(List<String> datas){
		//清空所有数据
		this.removeAllViews();
		tabPosition=-1;//新标签都未选中
		for(int i=0;i<datas.size();i++){
			TagView mTagView=new TagView(getContext());
			mTagView.setText(datas.get(i),textSize);
			mTagView.setUnselected();
			//带上tab标签
			mTagView.setTag(i);
			mTagView.setOnClickListener(this);
			this.addView(mTagView);
		}
		
	}
	
	//清空所有数据
	public void clearAllData(){
		this.removeAllViews();
	}
	
	
	//但愿View的点击 是按序来的
	@Override
	public void onClick(View view) {
		TagView tagView=(TagView)view;
		int clickPosition=(Integer)tagView.getTag();
		// The tapped tag is selected in every mode, before the mode rules run. With no mode set,
		// only this happens, and the listener still fires.
		tagView.setSelected();

		if(mode==Mode.Mulit){
			tabPosition=clickPosition;
			if(tabPosition==0){
				((TagView)getChildAt(0)).setSelected();
				int count=getChildCount();
				for(int i=1;i<count;i++){
					((TagView)getChildAt(i)).setUnselected();
				}
			}else 
				((TagView)getChildAt(0)).setUnselected();
		
		}else if(mode==Mode.Single){
			// Example in Single mode: with tag 1 selected, tapping 3 unselects 1 and stores 3.
			// Tapping 3 again leaves it selected.
			if(clickPosition!=tabPosition&&tabPosition!=-1)//交换点击的子项
				((TagView)getChildAt(tabPosition)).setUnselected();
			tabPosition=clickPosition;			
		}
		
		if(mListener!=null){
			// The listener gets the tag's text, not its index.
			mListener.onClick(tagView.getText().toString());
		}
		
	}
}
