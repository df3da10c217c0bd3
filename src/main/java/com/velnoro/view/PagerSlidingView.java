/*
 * Builds an image carousel: a pager of remote images above a row of dot indicators, both rebuilt
 * by setDisplayResource from an array of image addresses. Page changes from swiping or from the
 * handler update Currentpage and recolour the dots. A single tap on the pager reports Currentpage
 * to the ItemClickListener.
 */
package com.velnoro.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velnoro.R;
import com.velnoro.application.FandouApplication;
import com.velnoro.util.ViewUtil;
import com.velnoro.view.scaleView.HackyViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PagerSlidingView extends LinearLayout implements ViewPager.OnPageChangeListener{

	private HackyViewPager vp;
	private ImageView[] dotView,mImageView;
	private int Count,Currentpage;
	private LinearLayout dotLayout;
	private int reqWidth,reqHeight;
	public PagerSlidingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		
		
		// Pager size as fractions of the screen, e.g. 0.328125 of a 1440-pixel width is 472.5,
		// rounded to 473.
		reqWidth =(int) Math.round(ViewUtil.getScreenWidth() * 0.328125);
		reqHeight = (int) Math.round(ViewUtil.getScreenHeight() * 0.70833);
	}
public void setDisplayResource(String[] res){
	// Rebuilding from scratch drops the previous pager and dots, so a second call replaces the
	// carousel rather than adding to it.
	removeAllViews();
	Count = res.length;
	vp = new HackyViewPager(getContext());
	Currentpage = 0;
	
	dotLayout = new LinearLayout(getContext());
	mImageView = new ImageView[Count];
	dotView = new ImageView[Count];
		// Each image view is created once here and kept in mImageView, so the adapter re-adds the
		// same instance whenever a page comes back.
		for (int i = 0; i < Count; i++) {
			ImageView iv_adv = new ImageView(getContext());
			ImageLoader.getInstance().displayImage(res[i], iv_adv, FandouApplication.OPTIONS);
			mImageView[i] = iv_adv;
			mImageView[i].setTag(i);
			ImageView iv_dot = new ImageView(getContext());
			iv_dot.setLayoutParams(new LayoutParams(20, 20));
			dotView[i] = iv_dot;
			dotView[i].setTag(i);
			// Only the first dot starts selected, matching setCurrentItem(0) below.
			if (i == 0) {
				dotView[i].setImageResource(R.drawable.dot_selected);
			} else {
				dotView[i].setImageResource(R.drawable.dot_normal);
			}
			dotView[i].setPadding(5, 5, 5, 5);
			dotLayout.addView(dotView[i]);

		}
			// addView below replaces these params: the pager takes the height the dot row leaves.
			vp.setLayoutParams(new LayoutParams(reqWidth, reqHeight));
			addView(vp, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
			
			dotLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			addView(dotLayout);
			vp.setAdapter(new mAdapter());
			vp.setOnPageChangeListener(this);
			vp.setCurrentItem(0);
			vp.setClickable(true);
			vp.setEnabled(true);
			startSliding();
			vp.setOnSingleTouchListener(new HackyViewPager.OnSingleTouchListener() {
				
				@Override
				public void onSingleTouch() {
					if(mListener!=null){
						// onPageSelected keeps Currentpage in step, so the tap reports the page
						// last selected.
						mListener.onClick(Currentpage);
					}
				}
			});
}
private Handler handler = new Handler(){
	@Override
	public void handleMessage(Message msg) {
		// Wraps to the first page after the last, e.g. with three pages index 2 advances to 0.
		Currentpage++;
		if(Currentpage == Count){
			Currentpage = 0;
		}
		vp.setCurrentItem(Currentpage);
		setImageBackground(Currentpage);
	};
	
};
private void startSliding(){}
private void stopSliding(){}

@Override
public void onPageScrollStateChanged(int state) {
	
}

@Override
public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	
}

@Override
public void onPageSelected(int position) {
	Currentpage = position;
	setImageBackground(position);
}
/**
 * 把dot自己染色
 * 
 * @param selectItems
 */
private void setImageBackground(int selectItems) {
	// Every dot is reset each time, so exactly one shows as selected when selectItems lies between
	// 0 and Count - 1.
	for (int i = 0; i < Count; i++) {
		if (i == selectItems) {
			dotView[i].setImageResource(R.drawable.dot_selected);
		} else {
			dotView[i].setImageResource(R.drawable.dot_normal);
		}
	}
}

private class mAdapter extends PagerAdapter{
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes by position from mImageView rather than using the passed object; the two are the
		// same view, since instantiateItem returns it.
		container.removeView(mImageView[position]);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ViewPager.LayoutParams params = new ViewPager.LayoutParams();
		params.width = LayoutParams.MATCH_PARENT;
		params.height = LayoutParams.MATCH_PARENT;
		container.addView(mImageView[position],params);
		return mImageView[position];
	}
	@Override
	public int getCount() {
		return mImageView.length;
	}
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
@Override
protected void onDetachedFromWindow() {
	super.onDetachedFromWindow();
	stopSliding();
}
private ItemClickListener mListener;
public interface ItemClickListener{
	public void onClick(int position);
}

public void setItemClickListener(ItemClickListener mListener){
	this.mListener = mListener;
}
}
