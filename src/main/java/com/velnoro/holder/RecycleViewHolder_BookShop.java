/*
 * Holds the cover ImageView of one book-shop grid item, looked up once when the holder is created,
 * for adapter binding.
 */
package com.velnoro.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.velnoro.R;

public class RecycleViewHolder_BookShop extends RecyclerView.ViewHolder{
	public ImageView IV_cover;
	
	public RecycleViewHolder_BookShop(View view) {
		super(view);
		IV_cover = (ImageView)view.findViewById(R.id.recycleview_gridviewitem_cover);
	}
}
