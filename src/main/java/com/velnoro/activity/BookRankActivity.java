/*
 * Book ranking screen with a horizontal tab strip above a pager, linked both ways: tab clicks
 * select a page here, and the pager is handed the tab strip through setDynamicHorScrollView.
 * BookRankPersenter supplies the tab data through showTabInfo and the pages through
 * showTabContentInfo.
 */
package com.velnoro.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;

import com.velnoro.model.CatelogModel;
import com.velnoro.presenter.BookRankPersenter;
import com.velnoro.presenterinterface.IBookRankPresenter;
import com.velnoro.view.DynamicHorScrollView;
import com.velnoro.view.DynamicHorScrollView.onDataClickListener;
import com.velnoro.view.StickTabViewPager;
import com.velnoro.viewinterface.IBookRankView;

import java.util.List;

public class BookRankActivity extends BaseActivity implements
		onDataClickListener, IBookRankView {

	private DynamicHorScrollView V_tab;
	private StickTabViewPager TVP_content;

	private final String CURPOSITION = "图书排行";
	private final int LIMIT=3;//预加载的页面数
	private IBookRankPresenter mPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903044);

		configSideBar(CURPOSITION, getResources()
				.getString(2131230722));
		V_tab = (DynamicHorScrollView) findViewById(2131099711);
		TVP_content = (StickTabViewPager) findViewById(2131099712);

		V_tab.setonDataClickListener(this);
		// Keeps up to three pages alive on each side of the current one.
		TVP_content.setOffscreenPageLimit(LIMIT);
		// Gives the pager the tab strip so the pager can drive it as well.
		TVP_content.setDynamicHorScrollView(V_tab);
		mPresenter=new BookRankPersenter(this);
		mPresenter.getTabInfo();

	}

	/**
	 * 显示标题列表
	 */
	@Override
	public void showTabInfo(List<CatelogModel> datas) {
		V_tab.setDisplayData(datas);

	}

	/**
	 * 显示标题内容列表
	 */
	@Override
	public void showTabContentInfo(FragmentPagerAdapter adapter) {
		TVP_content.setAdapter(adapter);

	}

	/**
	 * 标题点击事件
	 */
	@Override
	public void onClick(int position) {
		// Smooth-scrolls to the page at the tapped tab's position, which assumes the tab order
		// matches the page order.
		TVP_content.setCurrentItem(position, true);

	}

}
