/*
 * Holds the book cover ImageView of one my-order row, found once in the constructor, for the
 * adapter to bind.
 */
package com.velnoro.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.velnoro.R;

public class RecycleViewHolder_MyOrder extends RecyclerView.ViewHolder{
	public ImageView IV_cover;
	public RecycleViewHolder_MyOrder(View view) {
		super(view);
		IV_cover = (ImageView) view.findViewById(R.id.myorder_listviewitem_book_cover);
	}
}
