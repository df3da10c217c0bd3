/*
 * Builds the owned-books screen by inflating a content layout and a separate list footer, and
 * routes clicks on both to this object's onClick. Callers first take the root view from
 * getLayoutContent, then call getListView, which attaches the footer. They can call showEmptyTip
 * when there is nothing to list. The return button opens the book-return selection screen, and the
 * footer opens the borrow history.
 */
package com.velnoro.vp.viewinstance;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.velnoro.R;
import com.velnoro.activity.BorrowBookHistoryActivity;
import com.velnoro.activity.BookReturnSelectedActivity;

public class OwnBookView implements OnClickListener{
	
	/**
	 * Root of the inflated content layout; the list, the return button and the empty-state views
	 * are all looked up inside it.
	 */
	private View			content;
	private Context			mContext;
	private ListView		LV_content;
	/**
	 * Inflated once in the constructor and held until getListView attaches it under the list.
	 */
	private View			V_footer;
	
	public OwnBookView(Context context){
		this.mContext = context;
		
		content = LayoutInflater.from(mContext).inflate(R.layout.layout_own_book_content,null);
		content.findViewById(R.id.own_book_activity_top_tv_return).setOnClickListener(this);

		// The footer is inflated without a parent so that getListView can hand it to the ListView.
		V_footer = LayoutInflater.from(mContext).inflate(R.layout.own_book_item_footer, null);
		V_footer.findViewById(R.id.own_book_item_footer_tv_content).setOnClickListener(this);
	}
	
	public View getLayoutContent(){
		return content;
	}
	
	/**
	 * Each call finds the list again and adds the footer again.
	 */
	public ListView getListView(){
		LV_content = (ListView)content.findViewById(R.id.own_book_activity_lv_listview);
		LV_content.addFooterView(V_footer);
		
		return LV_content;
	}
	
	/**
	 * Reuses the shared empty-state views inside the content layout by setting the tip text and
	 * making the container visible.
	 */
	public void showEmptyTip(){
		((TextView)content.findViewById(R.id.layout_common_empty_content_tv_tip)).setText("你还没拥有图书");
		content.findViewById(R.id.layout_common_empty_content_layout_container).setVisibility(View.VISIBLE);
	}
	
	
	@Override
	public void onClick(View v) {
		Intent toIntent = null;
		
		switch(v.getId()){
		case R.id.own_book_activity_top_tv_return:
		    toIntent = new Intent(mContext, BookReturnSelectedActivity.class);
		    // Passes a label for the screen being left to the return-selection screen.
		    toIntent.putExtra("EXTRA_PREVIOUS", "持有图书");
			mContext.startActivity(toIntent);
			break;
		case R.id.own_book_item_footer_tv_content:
			Intent toBorrowBookHistoryIntent = new Intent(mContext, BorrowBookHistoryActivity.class);
			mContext.startActivity(toBorrowBookHistoryIntent);
			break;
		}
	}
}
