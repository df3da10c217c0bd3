/*
 * Shows six horizontally scrolling rows of book covers, one per fixed server label, each with a
 * page indicator below it. getView builds or reuses a row, then fills it from mModelMap, the
 * per-position cache of parsed replies, or queues a request through QueueManager. That request's
 * reply is parsed with Gson, cached, and bound only if the row still shows the same position.
 * calcPageCount sizes the indicator from the item count, and the scroll listener moves its
 * selection as the row scrolls.
 */
package com.velnoro.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.velnoro.R;
import com.velnoro.listener.DefaultHttpAckListener;
import com.velnoro.listener.DefaultHttpExceptionListener;
import com.velnoro.model.BlurbModel;
import com.velnoro.queue.QueueManager;
import com.velnoro.recyclerview.pro.ExpandedRecyclerView;
import com.velnoro.recyclerview.pro.ItemSpaceDecoration;
import com.velnoro.util.SimpleAsyncTask;
import com.velnoro.util.ViewUtil;
import com.velnoro.view.PageSelector;
import com.velnoro.viewinterface.IBookShopView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BookShopInfoAdapter extends BaseAdapter {
	private Context mContext;
	private IBookShopView mView;
	/**
	 * Label ids sent as labelId. The row position indexes this array, so getCount and the requests
	 * both follow its length of six.
	 */
	private final String[] tabID = {"6","7","4","3","13","5"};
	private ItemSpaceDecoration mItemDecoration;
	
	private List<BookShopItemContentAdapter> mAdapters;
	/**
	 * Parsed book lists keyed by row position. A missing, null or empty entry makes getView
	 * request that label again.
	 */
	private Map<Integer, List<BlurbModel>> mModelMap;
	
	/**
	 * Row width is eleven twelfths of the screen, so a screen width of 1080 gives 990.
	 */
	private int totalWidth = Math.round(ViewUtil.getScreenWidth() * 11 / 12f);
	/**
	 * Width budgeted per cover is two ninths of the screen. A width of 1080 gives 240, so
	 * calcPageCount fits 990/240 = 4 covers per page.
	 */
	private int subWidth = Math.round(ViewUtil.getScreenWidth() * 2 / 9f);
	
	public BookShopInfoAdapter(Context context, IBookShopView view){
		mContext = context;
		mView = view;
		// One decoration instance, built with 30, is added to the recycler view of every inflated
		// row.
		mItemDecoration = new ItemSpaceDecoration(30);
		mAdapters = new ArrayList<BookShopItemContentAdapter>();
		mModelMap = new HashMap<Integer, List<BlurbModel>>();
	}

	@Override
	public int getCount() {
		return tabID.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	private class ViewHolder{
		View container;
		ExpandedRecyclerView recycle_content;
		PageSelector mPageSelector;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bookshop, parent, false);
			vh = new ViewHolder();
			vh.container = convertView.findViewById(R.id.item_bookshop_container);
			// Fixed row size: totalWidth wide and 15/64 of the screen height tall, so a height of
			// 1920 gives 450.
			vh.container.setLayoutParams(new AbsListView.LayoutParams(totalWidth, Math.round(ViewUtil.getScreenHeight() * 15 / 64f)));
			vh.recycle_content = (ExpandedRecyclerView)convertView.findViewById(R.id.item_bookshop_recyleview_content);
			vh.mPageSelector = (PageSelector)convertView.findViewById(R.id.item_bookshop_pageselector);
			
			vh.recycle_content.addItemDecoration(mItemDecoration);
			// The layout is horizontal, so the covers scroll sideways inside each list row.
			LinearLayoutManager layoutmanager = new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false);
			vh.recycle_content.setLayoutManager(layoutmanager);
			
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder)convertView.getTag();
		}
		
		final ExpandedRecyclerView recyclerView = vh.recycle_content;
		final PageSelector t_pageSelector = vh.mPageSelector;
		// The row's current position, so a late reply does not fill a row recycled for another label.
		recyclerView.setTag(position);
		List<BlurbModel> mModels = mModelMap.get(position);
		// A cached non-empty list is bound at once with a fresh content adapter; otherwise a
		// request is queued.
		if(mModels != null && mModels.size()!=0){
			BookShopItemContentAdapter adapter = new BookShopItemContentAdapter(mContext,mModels);
			recyclerView.setAdapter(adapter);
			calcPageCount(t_pageSelector, adapter);
		}else{
			// Not cached yet: load the books of this label from the server
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("labelId",tabID[position]));
			QueueManager.getInstance().push(new SimpleAsyncTask("http://api.bookshop.example/wechat/bookApi/searchBooksByLabel", params, new DefaultHttpExceptionListener(mView, null)).setonHttpAckListener(new DefaultHttpAckListener(mView){
				
				@Override
				public void onSuccess(SimpleAsyncTask task, String ack) {
					super.onSuccess(task, ack);
					Gson mGson = new Gson();
					Type type = new TypeToken<List<BlurbModel>>(){}.getType();
					List<BlurbModel> mModels = mGson.fromJson(ack, type);
					
					// The list is cached before the position check, so a row scrolled away still
					// finds it when it comes back.
					mModelMap.put(position, mModels);
					
					// Binds only if the recycler view's tag still equals the position this request
					// was made for.
					if(Integer.valueOf(position).equals(recyclerView.getTag())){
						BookShopItemContentAdapter adapter = new BookShopItemContentAdapter(mContext,mModels);
						recyclerView.setAdapter(adapter);
						calcPageCount(t_pageSelector, adapter);
					}
				}
				
				@Override
				public void onFail(SimpleAsyncTask task, String failreason) {
					super.onFail(task, failreason);
					// Storing null counts the same as no entry, so the next bind of this row
					// requests the label again.
					mModelMap.put(position, null);
				}

			}).execute());
		}
		
		// Every bind resets the indicator to the first page, cached or not. The scroll listener is
		// replaced so its closure uses this row's page selector.
		t_pageSelector.setCurrentSelect(0);
		recyclerView.setOnScrollActionListener(new ExpandedRecyclerView.onScrollActionListener(){

			@Override
			public void onScroll(int currentposition,int screencount, int count) {
				// Pages still ahead = ceil(count / (currentposition + screencount)), and the
				// current page is pageCount minus that. With count 10, a sum of 5 and pageCount 3,
				// 2 pages remain and page 1 is selected.
				int pageCount = t_pageSelector.getPageCount();
				int t_i =  (currentposition+screencount);
				int t_j = count/t_i + ((count%t_i) > 0 ? 1:0);
				int curpage = pageCount - t_j;
				t_pageSelector.setCurrentSelect(curpage);
			}

			@Override
			public void onLoad() {

			}
			
		});
		return convertView;
	}
	
	private void calcPageCount(PageSelector pageSelector,BookShopItemContentAdapter adapter){
		// Covers per page, by integer division; widths of 990 and 240 give 4.
		final int perPage = totalWidth/subWidth;
		int count = adapter.getItemCount();
		// Ceiling of count over perPage: 10 covers at 4 per page give 2 full pages plus 1 for the
		// remainder, so 3.
		int pageCount = (count%perPage == 0 ? 0 : 1) + (count/perPage);
		pageSelector.setPageCount(pageCount);
		pageSelector.setCompontWidht(totalWidth);
	}

}
