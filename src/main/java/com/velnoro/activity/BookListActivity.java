/*
 * Paged book list opened in one of two modes read from EXTRA_MODE: recommended picks, or a topic
 * whose id comes in EXTRA. BookListPresenter loads the first page, and loads more when the swipe
 * layout reports a pull from the bottom, showing results through showBookListInfo. Tapping a row
 * passes its position to the presenter. Opening a book goes through toBookInfoActivity with a book
 * id, and the title from EXTRA_TITLE is passed along as the previous-screen label.
 */
package com.velnoro.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.velnoro.presenter.BookListPresenter;
import com.velnoro.presenterinterface.IBookListPresenter;
import com.velnoro.view.swiperefreshandload.SwipeRefreshLayout;
import com.velnoro.view.swiperefreshandload.SwipeRefreshLayout.Mode;
import com.velnoro.view.swiperefreshandload.SwipeRefreshLayout.OnLoadListener;
import com.velnoro.viewinterface.IBookListView;

@SuppressLint("ResourceAsColor")
public class BookListActivity extends BaseActivity implements OnClickListener,
		OnItemClickListener, OnLoadListener, IBookListView {

	private SwipeRefreshLayout mRefreshLayout;
	private ListView LV_display;
	private String mode;
	private String CURPOSITION ;

	private IBookListPresenter mPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903050);

		// EXTRA_MODE is required because mode.equals is called on it below; a value matching
		// neither branch leaves the list empty.
		mode = getIntent().getStringExtra("EXTRA_MODE");
		CURPOSITION = getIntent().getStringExtra("EXTRA_TITLE");
		configSideBar(CURPOSITION, getResources().getString(2131230722));
		mRefreshLayout = (SwipeRefreshLayout) findViewById(2131099731);
		mRefreshLayout.setOnLoadListener(this);
		mRefreshLayout.setLoadNoFull(false);
		mRefreshLayout.setColor(android.R.color.holo_blue_bright,
				android.R.color.holo_orange_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_orange_light);
		mRefreshLayout.setMode(Mode.PULL_FROM_END);// 只支持上拉

		LV_display = (ListView) findViewById(2131099732);
		LV_display.setOnItemClickListener(this);
		
		mPresenter=new BookListPresenter(this);
		// Each mode issues its own first-page request; the topic mode also needs the topic id from
		// EXTRA.
		if (mode.equals("BOOKLIST_MODE_FROM_PRORECOMMEND")) {// 优选推荐
			mPresenter.getProRecommendListInfo();
		}else if(mode.equals("BOOKLIST_MODE_FROM_TOPIC")){
			String specialId=getIntent().getStringExtra("EXTRA");
			mPresenter.getTopicListInfo(specialId);
		}
		


	}

	@Override
	public void onClick(View v) {
		int resID = v.getId();
		switch (resID) {
		default:
			break;
		}

	}

	/**
	 * 点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only the position is passed; the presenter resolves the row from its own data.
		mPresenter.getClickIntent(position);
		
	}

	/**
	 * 显示图书列表
	 */
	@Override
	public void showBookListInfo(BaseAdapter adapter) {
		LV_display.setAdapter(adapter);
		
	}

	/**
	 * 加载更多监听
	 */
	@Override
	public void onLoad() {
		mPresenter.loadMoreInfo();
		// The loading indicator is turned off right after the request is issued, without waiting
		// for results.
		mRefreshLayout.setLoading(false);
		
	}

	@Override
	public void toBookInfoActivity(String cateId) {
		Intent toBookInfoIntent = new Intent(this,
				BookInfoActivity.class);
		// The book id and this list's title are what the detail screen reads in onResume and for
		// its back label.
		toBookInfoIntent.putExtra("EXTRA_CATAID", cateId);
		toBookInfoIntent.putExtra("EXTRA_PREVIOUS", CURPOSITION);
		startActivity(toBookInfoIntent);
		
	}



}
