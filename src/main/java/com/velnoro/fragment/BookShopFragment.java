/*
 * Shows the book-shop tab: a pull-to-refresh list of shop content, a hot-search tag row, a Ladder
 * scroll indicator and a drop-down filter list. onCreateView binds the views, creates the
 * presenter and asks it for shop data. The presenter answers through the IBookShopView callbacks,
 * which put its adapters and strings into the views. The filter popup and its list are built on
 * the first tap of the catalog tip, and filter data is requested then, so showFilterInfo relies on
 * configPOP having run. Scrolling the content list moves the Ladder.
 */
package com.velnoro.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velnoro.R;
import com.velnoro.activity.BookCarActiviry;
import com.velnoro.activity.PreSearchActivity;
import com.velnoro.presenter.BookShopPresenter;
import com.velnoro.presenterinterface.IBookShopPresenter;
import com.velnoro.util.ViewUtil;
import com.velnoro.view.FloatLayout;
import com.velnoro.view.Ladder;
import com.velnoro.view.swiperefreshandload.SwipeRefreshLayout;
import com.velnoro.viewinterface.IBookShopView;

public class BookShopFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener,
		SwipeRefreshLayout.OnRefreshListener, IBookShopView{
	private ListView LV_content;
	private ListView LV_filter;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private TextView TV_catelog_tip;
	private PopupWindow POP_fliter;
	private Ladder mLadder;
	private FloatLayout FLOAT_hotsearch;
	private Button btn_pop_filter_finish;
	private IBookShopPresenter mPresenter;
	@SuppressLint("ResourceAsColor")
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.bookshop, null);
		view.findViewById(R.id.bookshop_searchbtn).setOnClickListener(this);
		view.findViewById(R.id.bookshop_gotocar).setOnClickListener(this);
		TV_catelog_tip = (TextView)view.findViewById(R.id.bookshop_fliter);
		FLOAT_hotsearch = (FloatLayout)view.findViewById(R.id.bookshop_searchfloat);
		mLadder = (Ladder)view.findViewById(R.id.bookshop_ladder);
		mSwipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipe_container);
		LV_content = (ListView)view.findViewById(R.id.bookshop_listview);
		//SwipeRefreshLayout初始化
		mSwipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_START);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColor(android.R.color.holo_blue_bright, android.R.color.holo_orange_light, 
				android.R.color.holo_orange_light, android.R.color.holo_orange_light);
		TV_catelog_tip.setOnClickListener(this);
		FLOAT_hotsearch.setMode(FloatLayout.Mode.Single);
		LV_content.setOnScrollListener(this);
		// The spacer footer is added before the presenter can call setAdapter, because older
		// ListView versions accept footers only before an adapter is set.
		AddBlankFoot();
		mPresenter = new BookShopPresenter(getActivity(), this);
		//获取书城数据
		mPresenter.getBookShopInfo();
		return view;
	}
	
	/**
	 * 增加空白行
	 */
	private void AddBlankFoot(){
        // The height is the marginbottom dimension converted to pixels and truncated to int; the
        // width fills the list.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,(int)getResources().getDimension(R.dimen.marginbottom));
        View V_blank = new View(getContext());
        V_blank.setLayoutParams(params);
        LV_content.addFooterView(V_blank);
	}
	
	@Override
	public void showBookShopInfo(BaseAdapter adapter) {
		LV_content.setAdapter(adapter);
	}

	@Override
	public void showHotSearchInfo(String[] datas) {
		FLOAT_hotsearch.setDisplayData(datas);
	}

	@Override
	public void showFilterInfo(BaseAdapter adapter) {
		LV_filter.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bookshop_searchbtn:
			Intent toSearchIntent = new Intent(getActivity(), PreSearchActivity.class);
			startActivity(toSearchIntent);
			break;
		case R.id.bookshop_gotocar:
			// The cart needs a signed-in user, so without one the login screen opens instead.
			if(!isLogin()){
				toLogInIntent();
			}else{
				Intent toBookCarIntent = new Intent(getActivity(), BookCarActiviry.class);
				// Tells the cart which screen opened it, using this tab's string resource.
				toBookCarIntent.putExtra("EXTRA_PREVIOUS", getResources().getString(R.string.previous_BookShopFragment));
				startActivity(toBookCarIntent);
			}
			break;
		case R.id.bookshop_fliter:
			// Builds the popup on first use only, so every later tap reuses the same window and
			// filter list.
			configPOP();
            if (!POP_fliter.isShowing()) {  
            	POP_fliter.showAsDropDown(TV_catelog_tip, 0, 0);
            } else {  
            	POP_fliter.dismiss();
            } 
			break;
		// This is the finish button inside the popup, wired to this same listener in configPOP.
		case R.id.pop_fliter_finish:
			showSimpleTip("确定", "在开发中", null);
			break;
		default:
			break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Only the first visible child is measured, and every row is treated as having its height.
		View v = view.getChildAt(0);
		// Ladder gets the current scroll offset and an estimated total height of adapter count
		// times that row height: 20 rows of 100 px give 2000. The count comes from the list's own
		// adapter, so it includes the blank footer.
		if(v != null && view != null)
			mLadder.moveTo(ViewUtil.getListViewScrollY(v, firstVisibleItem), view.getAdapter().getCount() * v.getMeasuredHeight());
	}
	
	private void configPOP(){
		// LV_filter is assigned before getFliterInfo is called, so the presenter's showFilterInfo
		// reply finds the list ready.
		if(POP_fliter == null){
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_fliter, null);  
            LV_filter = (ListView)contentView.findViewById(R.id.pop_fliter_listview);
            btn_pop_filter_finish = (Button)contentView.findViewById(R.id.pop_fliter_finish);
			LV_filter.setFocusable(true);
            LV_filter.setFocusableInTouchMode(true);
            btn_pop_filter_finish.setOnClickListener(this);
            btn_pop_filter_finish.setVisibility(View.VISIBLE);
            //获取过滤器数据
            mPresenter.getFliterInfo();
            POP_fliter = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);  
            // The background drawable works with setOutsideTouchable so that a touch outside the
            // popup can dismiss it on older platform versions.
            POP_fliter.setBackgroundDrawable(new BitmapDrawable());
            POP_fliter.setOutsideTouchable(true);
            POP_fliter.setFocusable(true);
		}
	}

	@Override
	public void onRefresh() {
		mPresenter.getBookShopInfo();
		// The spinner is cleared right after the request call returns, not when the reply is
		// shown.
		mSwipeRefreshLayout.setRefreshing(false);
	}
	
}
