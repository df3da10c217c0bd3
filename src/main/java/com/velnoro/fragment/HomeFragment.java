/*
 * Shows the home tab: a cover flow of featured items, a topic list, and buttons for messages,
 * search, rankings and a recommended book list. onCreateView wires the views, creates the
 * presenter and asks it to log in automatically and to load gallery and topic data. The presenter
 * answers through showGalleryInfo and showTopic. Item taps send a position to the presenter, which
 * calls toSpecialCover or toSpecialTopic with the id to open. Pull-to-refresh reloads the gallery
 * and topics but does not repeat the auto login.
 */
package com.velnoro.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velnoro.R;
import com.velnoro.activity.BookInfoActivity;
import com.velnoro.activity.BookListActivity;
import com.velnoro.activity.BookRankActivity;
import com.velnoro.activity.MessageActivity;
import com.velnoro.activity.PreSearchActivity;
import com.velnoro.presenter.HomePresenter;
import com.velnoro.presenterinterface.IHomePresenter;
import com.velnoro.util.ViewUtil;
import com.velnoro.view.CoverFlow;
import com.velnoro.view.swiperefreshandload.SwipeRefreshLayout;
import com.velnoro.viewinterface.IHomeView;

public class HomeFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, IHomeView {
	private CoverFlow mCoverFlow;
	private ListView LV_topic;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private TextView TV_msg_tag;
	private IHomePresenter mPresenter;
	@SuppressLint("ResourceAsColor")
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home, null);
		view.findViewById(R.id.btn_message).setOnClickListener(this);
		view.findViewById(R.id.home_search).setOnClickListener(this);
		view.findViewById(R.id.hardcover).setOnClickListener(this);
		view.findViewById(R.id.booklist).setOnClickListener(this);
		((ScrollView)view.findViewById(R.id.home_scrollview)).scrollTo(0, 0);
		//SwipeRefreshLayout初始化
		mSwipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipe_container);
		LV_topic = (ListView)view.findViewById(R.id.home_topiclistview);
		// The cover spacing is set negative so covers overlap: screen width × 0.37222 / 3,
		// rounded, then negated. A 1080 px screen gives round(133.9992) = 134, so the spacing is
		// −134.
		mCoverFlow = (CoverFlow)view.findViewById(R.id.home_coverflow);
		TV_msg_tag = (TextView)view.findViewById(R.id.msg_tag);
		mSwipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_START);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColor(android.R.color.holo_blue_bright, android.R.color.holo_orange_light, 
				android.R.color.holo_orange_light, android.R.color.holo_orange_light);
		//封面流间距设置
		mCoverFlow.setCoverFlowSpacing(((int)Math.round(ViewUtil.getScreenWidth() * 0.37222 / 3)) * -1);
		//列表不获取焦点
		LV_topic.setFocusable(false); 
		//增加空白项
		AddBlankFoot();
		//初始化Presenter并加载封面流和专题
		mPresenter = new HomePresenter(getActivity(), this);
		// The auto login is requested before any data loads and only here; onRefresh does not call
		// it.
		mPresenter.loginAuto();
		mPresenter.getGalleryInfo();
		mPresenter.getTopicInfo();
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	
	@Override
	public void showGalleryInfo(BaseAdapter adapter) {
		mCoverFlow.setAdapter(adapter);
		// The listener is attached again each time gallery data arrives, and the tapped position
		// goes straight to the presenter.
		mCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mPresenter.getSpecialCover(position);
			}
		});
		// Starts on the middle item so covers show on both sides: 5 items select index 2, and an
		// empty adapter selects 0.
		mCoverFlow.setSelection(adapter.getCount() / 2);
	}

	@Override
	public void showTopic(BaseAdapter adapter) {
		LV_topic.setAdapter(adapter);
		LV_topic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter seen here wraps the topics together with the blank footer, so the
				// last position is that spacer and is ignored. With 4 topics the count is 5, and
				// only positions 0 to 3 reach the presenter.
				if(position != parent.getAdapter().getCount() - 1)
					mPresenter.getSpecialTopic(position);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// One intent is built and each case only sets its target, so the single startActivity
		// below serves all buttons.
		Intent toIntent = new Intent();
		switch (v.getId()) {
		case R.id.btn_message:
			toIntent.setClass(getActivity(), MessageActivity.class);
			break;
		case R.id.home_search:
			toIntent.setClass(getActivity(), PreSearchActivity.class);
			break;
		case R.id.hardcover:
			toIntent.setClass(getActivity(), BookRankActivity.class);
			break;
		case R.id.booklist:
			toIntent.setClass(getActivity(), BookListActivity.class);
			// EXTRA_MODE and EXTRA_TITLE tell BookListActivity which list to load and what heading
			// to show; toSpecialTopic uses the same keys with the topic mode.
			toIntent.putExtra("EXTRA_MODE", "BOOKLIST_MODE_FROM_PRORECOMMEND");
			toIntent.putExtra("EXTRA_TITLE", getResources().getString(R.string.textBookCaseRecommend));
			break;
		default:
			break;
		}
		startActivity(toIntent);
	}

	/**
	 * 增加空白行
	 */
	private void AddBlankFoot(){
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,(int)getResources().getDimension(R.dimen.marginbottom));
        View V_blank = new View(getContext());
        // The spacer is made non-clickable and non-focusable so it does not behave like a topic
        // row.
        V_blank.setClickable(false);
        V_blank.setFocusable(false);
        V_blank.setLayoutParams(params);
        LV_topic.addFooterView(V_blank);
	}

	@Override
	public void toSpecialTopic(String specialId, String topicName) {
		Intent toBookListIntent = new Intent(getActivity(), BookListActivity.class);
		// EXTRA carries the topic id that the presenter picked for the tapped position.
		toBookListIntent.putExtra("EXTRA", specialId);
		toBookListIntent.putExtra("EXTRA_MODE", "BOOKLIST_MODE_FROM_TOPIC");//设置进入的是专题书单
		toBookListIntent.putExtra("EXTRA_TITLE", topicName);
		startActivity(toBookListIntent);
	}

	@Override
	public void toSpecialCover(String cateId) {
		Intent toBookInfoIntent = new Intent(getActivity(), BookInfoActivity.class);
		toBookInfoIntent.putExtra("EXTRA_CATAID", cateId);
		toBookInfoIntent.putExtra("EXTRA_PREVIOUS", getResources().getString(R.string.previous_HomeFragment));
		startActivity(toBookInfoIntent);
	}

	@Override
	public void onRefresh() {
		mPresenter.getGalleryInfo();
		mPresenter.getTopicInfo();
		// Cleared as soon as both requests have been issued.
		mSwipeRefreshLayout.setRefreshing(false);
	}
	
}
