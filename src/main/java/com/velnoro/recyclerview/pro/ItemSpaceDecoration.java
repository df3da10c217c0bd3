/*
 * Item decoration that gives every item a left offset and only the last adapter position a right
 * offset, both the same space value.
 */
package com.velnoro.recyclerview.pro;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 横向列表的项间距: 每项左边留space, 最后一项右边也留space.
 * 不保存任何状态, 同一个实例可加给多个RecyclerView.
 */
public class ItemSpaceDecoration extends RecyclerView.ItemDecoration {

	private int space;

	public ItemSpaceDecoration(int space) {
		this.space = space;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
			RecyclerView.State state) {
		outRect.left = space;
		// A view being removed reports NO_POSITION (-1). That never matches the last index unless
		// the adapter is empty, where the last index is also -1.
		int position = parent.getChildAdapterPosition(view);
		if (parent.getAdapter() != null
				&& position == parent.getAdapter().getItemCount() - 1) {
			outRect.right = space;
		}
	}
}
