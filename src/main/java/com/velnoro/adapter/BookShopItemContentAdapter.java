/*
 * Binds a list of book summaries to cover images in a horizontal recycler view, and opens the book
 * info screen when a cover is tapped. onCreateViewHolder inflates and sizes each cover.
 * onBindViewHolder loads its image through ImageLoader and sets the tap handler.
 */
package com.velnoro.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.velnoro.R;
import com.velnoro.activity.BookInfoActivity;
import com.velnoro.application.FandouApplication;
import com.velnoro.holder.RecycleViewHolder_BookShop;
import com.velnoro.model.BlurbModel;
import com.velnoro.util.ViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BookShopItemContentAdapter extends RecyclerView.Adapter<RecycleViewHolder_BookShop>{
	private List<BlurbModel> mModels;
	
	private Context mContext;
	
	public BookShopItemContentAdapter(Context context, List<BlurbModel> models){
		this.mContext = context;
		// The list is kept as given and must be non-null, since getItemCount reads its size.
		this.mModels = models;
	}

	@Override
	public int getItemCount() {
		return mModels.size();
	}

	@Override
	public void onBindViewHolder(RecycleViewHolder_BookShop holder, final int position) {
		ImageLoader.getInstance().displayImage(mModels.get(position).getCover(), holder.IV_cover, FandouApplication.OPTIONS);
		// A new listener is set on every bind, so a recycled holder opens the book at its current
		// position.
		holder.IV_cover.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent toBookDetailIntent = new Intent(mContext, BookInfoActivity.class);
				// The book's cateId is sent as EXTRA_CATAID, with a fixed label as EXTRA_PREVIOUS.
				toBookDetailIntent.putExtra("EXTRA_CATAID",mModels.get(position).getCateId());
				toBookDetailIntent.putExtra("EXTRA_PREVIOUS","书城");
				mContext.startActivity(toBookDetailIntent);
			}
			
		});
	}

	@Override
	public RecycleViewHolder_BookShop onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_bookshop_content, parent, false);
		RecycleViewHolder_BookShop viewholder = new RecycleViewHolder_BookShop(view);
		
		// Width is 0.2222 of the screen, close to the 2/9 the outer row budgets per cover, so 1080
		// gives 240. Height is 0.175 of the screen, so 1920 gives 336.
		int reqWith = (int) Math.round(ViewUtil.getScreenWidth() * 0.2222);
		int reqHeight = (int) Math.round(ViewUtil.getScreenHeight() * 0.175);
		viewholder.IV_cover.setLayoutParams(new AbsListView.LayoutParams(reqWith, reqHeight));
		
		return viewholder;
	}

}
