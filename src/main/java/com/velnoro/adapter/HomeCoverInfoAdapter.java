/*
 * Supplies Gallery items that are bare image views, each showing one book's cover. Once a cover
 * has loaded, it is replaced by the bitmap that BitmapUtil.getShadeBitmap returns for it.
 */
package com.velnoro.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.velnoro.application.FandouApplication;
import com.velnoro.listener.SimpleImageLoadingListener;
import com.velnoro.model.BlurbModel;
import com.velnoro.util.BitmapUtil;
import com.velnoro.util.ViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeCoverInfoAdapter extends SimpleBaseAdapter{
	private Context mContext;
	private List<BlurbModel> mModels;

	public HomeCoverInfoAdapter(Context context, List<BlurbModel> models){
		mContext = context;
		mModels = models;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			// There is no holder: the recycled view is itself the image view, so it is cast back
			// below.
			convertView = new ImageView(mContext);
	        // 0.37222 of the screen width by 0.29375 × 1.2 of its height, so 1080 by 1920 gives
	        // 402 by 677.
	        convertView.setLayoutParams(new Gallery.LayoutParams((int) Math.round(ViewUtil.getScreenWidth() * 0.37222), (int) Math.round(ViewUtil.getScreenHeight() *  0.29375 * 1.2f)));
		}
		
		BlurbModel model = mModels.get(position);
		ImageLoader.getInstance().displayImage(model.getCover(),(ImageView)convertView, FandouApplication.OPTIONS, new SimpleImageLoadingListener(){

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				((ImageView)view).setImageBitmap(BitmapUtil.getShadeBitmap(loadedImage));
			}
		});
		
		return convertView;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return mModels == null ? 0 : mModels.size();
	}

}
