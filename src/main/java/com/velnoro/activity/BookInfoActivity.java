/*
 * Book detail screen that shows a book's images, prices and stock, a two-tab pager of details and
 * comments, an audition popup, a collect checkbox and a way into the cart. The book id arrives as
 * EXTRA_CATAID. onNewIntent stores any new intent, and onResume reloads base and detail info
 * through BookInfoPresenter only when that id differs from cateID. The presenter answers through
 * IBookInfoView callbacks such as showBookBaseInfo, showBookDetail7Titles and showAuditionInfo.
 * Adding to the cart, opening it and collecting all require login. On destroy the audition stops,
 * and the collection is recorded if the checkbox was left checked.
 */
package com.velnoro.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.velnoro.listener.DefaultOnDismissListener;
import com.velnoro.presenter.BookInfoPresenter;
import com.velnoro.presenterinterface.IBookInfoPresenter;
import com.velnoro.util.ViewUtil;
import com.velnoro.view.PagerSlidingView;
import com.velnoro.view.PagerSlidingView.ItemClickListener;
import com.velnoro.view.SimpleViewPagerIndicator;
import com.velnoro.viewinterface.IBookInfoView;

public class BookInfoActivity extends BaseActivity implements
		OnPageChangeListener, OnClickListener, OnItemClickListener,
		OnCheckedChangeListener, ItemClickListener, IBookInfoView {

	private final String CURPOSITION = "图书信息";
	/**
	 * Tab titles for the indicator, in page order.
	 */
	private final String[] mTitles = { "图书详情", "图书评论" };

	private TextView TV_msg;
	private PagerSlidingView mPagerSlidingView;
	private SimpleViewPagerIndicator mIndicator;
	private ViewPager mViewPager;

	private PopupWindow POP_audition;
	private ListView LV_audition;

	private IBookInfoPresenter mPresenter;
	private String PRE_TITLE;// 前一个标题
	private boolean isCollection;//是否收藏
	private String cateID="";//已加载的分类ID


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903043);
		PRE_TITLE = getIntent().getStringExtra("EXTRA_PREVIOUS");

		findViewById(2131099697).setOnClickListener(this);// 返回
		findViewById(2131099696).setOnClickListener(this);// 借书车
		findViewById(2131099698).setOnClickListener(this);// 返回
		findViewById(2131099710).setOnClickListener(this);// 添加到书车
		findViewById(2131099708).setOnClickListener(this);// 听书
		((CheckBox)findViewById(2131099709)).setOnCheckedChangeListener(this);
		((TextView) findViewById(2131099698)).setText(PRE_TITLE);

		TV_msg = (TextView) findViewById(2131099699);
		mPagerSlidingView = (PagerSlidingView) findViewById(2131099700);

		mViewPager = (ViewPager) findViewById(2131099665);
		mIndicator = (SimpleViewPagerIndicator) findViewById(2131099666);
		mIndicator.setTitles(mTitles);
		
		mPagerSlidingView.setItemClickListener(this);

		// The presenter is created here but first used in onResume, which runs after onCreate.
		mPresenter = new BookInfoPresenter(this);

	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes the next onResume read the new EXTRA_CATAID, so reusing this activity
		// for another book triggers a reload.
		setIntent(intent);
	}
	

	@Override
	protected void onResume() {

		super.onResume();
		String t_cateID=getIntent().getStringExtra("EXTRA_CATAID");
		// A missing id leaves cateID null, which never matches, so the info is requested again on
		// every resume.
		if(cateID==null||!cateID.equals(t_cateID)){
			// Base info is requested before detail info, and cateID is updated only after both
			// requests are issued.
			mPresenter.getBookBaseInfo(t_cateID);
			mPresenter.getBookDetailInfo();
			cateID=t_cateID;
		}
		
	}


	/**
	 * 显示标题对应的内容
	 */
	@Override
	public void showBookDetail7Titles(FragmentPagerAdapter adapter) {
		// The page listener is attached together with the adapter, so indicator updates start only
		// once pages exist.
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(this);

	}

	/**
	 * ViewPager滚动监听
	 */
	@Override
	public void onPageSelected(int position) {
		mIndicator.setTextSelected(position);

	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// Passes the page index and the fractional offset, for example 0 and 0.5 midway between
		// the two tabs.
		mIndicator.scroll(position, positionOffset);
	}

	/**
	 * 显示图书基本信息
	 */
	@Override
	public void showBookBaseInfo(String[] faces, String title,
			String cost, String origprice, String express, String stock,
			String buzz) {
		((TextView) findViewById(2131099701)).setText(title);// 图书名称
		((TextView) findViewById(2131099702)).setText("￥4.0");// 借用费用
		((TextView) findViewById(2131099704)).getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG);
		((TextView) findViewById(2131099704)).setText(origprice);// 零售价
		((TextView) findViewById(2131099705)).setText("快递:" + express);// 快递
		((TextView) findViewById(2131099706)).setText("库存:" + stock);// 库存
		((TextView) findViewById(2131099707)).setText("好评:"
				+ buzz);// 好评
		// faces feeds the image carousel, whose clicks come back through onClick(int).
		mPagerSlidingView.setDisplayResource(faces);

	}

	/**
	 * 显示听书内容
	 */
	@Override
	public void showAuditionInfo(BaseAdapter adapter) {
		// The popup is built only on the first call. Later calls reuse it, and its list keeps the
		// adapter from that first call.
		if (null == POP_audition) {
			View auditionView = LayoutInflater.from(this).inflate(
					2130903129, null);

			LV_audition = (ListView) auditionView.findViewById(2131100063);
			LV_audition.setAdapter(adapter);
			LV_audition.setOnItemClickListener(this);

			// The width is 25/36 of the screen, rounded. A 1080 px screen gives round(750.0) = 750
			// px, and the height wraps the content.
			POP_audition = new PopupWindow(auditionView, Math.round(ViewUtil
					.getScreenWidth() * 25 / 36.0f),
					LayoutParams.WRAP_CONTENT);// 宽度为屏幕的25/36
			POP_audition.setFocusable(true);
			// A background drawable together with focusable and outside-touchable lets a tap
			// outside or Back close the popup.
			POP_audition.setBackgroundDrawable(new ColorDrawable());
			POP_audition.setOutsideTouchable(true);

			POP_audition
					.setOnDismissListener(new DefaultOnDismissListener(this));
		}

		// The activity window is dimmed to 0.7 alpha on every show. TV_msg only supplies the
		// window, and Gravity.CENTER with zero offsets centres the popup in it.
		ViewUtil.setWindowAlpha(this, 0.7f);
		POP_audition.showAtLocation(TV_msg, Gravity.CENTER, 0, 0);

	}

	/**
	 * 轮播图点击
	 */
	@Override
	public void onClick(int position) {


	}

	
	@Override
	public void onClick(View v) {
		// Dispatches on view id; the back icon and the previous-title label both close the screen.
		int resID = v.getId();
		switch (resID) {
		case 2131099697:
		case 2131099698:
			finish();
			break;
		case 2131099708:// 询问状态
			mPresenter.getAuditionInfo();
			break;
		case 2131099710:// 添加到书车
			// Without login, the login screen opens and nothing is added.
			if (!isLogin()) {
				toLogInIntent();
				return;
			}
			mPresenter.add2BookCar();
			break;
		case 2131099696:
			if (!isLogin()) {
				toLogInIntent();
				return;
			}
			// Opens the cart, passing this screen's title as the label for its back link.
			Intent toIntent = new Intent();
			toIntent.setClass(this, BookCarActiviry.class);
			toIntent.putExtra("EXTRA_PREVIOUS", CURPOSITION);
			startActivity(toIntent);
			break;
		default:
			if (!isLogin()) {
				toLogInIntent();
			}
			break;
		}

	}

	
	/**
	 * 收藏事件
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Collecting requires login; the box is reset to unchecked and the login screen opens.
		if(!isLogin()){
			toLogInIntent();
			buttonView.setChecked(false);
			return;
		}
		if(isChecked){
			showSimpleTip("确定", "添加成功", null);
		}else{
			Toast.makeText(getApplicationContext(), "已取消收藏", Toast.LENGTH_SHORT).show();
		}
		// Only the final checkbox state matters, because the collect request is sent from
		// onDestroy. Checking and then unchecking before leaving sends nothing.
		isCollection=isChecked;
		
	}
	

	/**
	 * 显示未在书车中的数量
	 */
	@Override
	public void showUnCheckBookCarItemCount(String count) {
		
		// The count text is shown as given, and the label becomes visible the first time a count
		// arrives.
		TV_msg.setVisibility(View.VISIBLE);
		TV_msg.setText(count);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Audition playback is stopped on every destroy, whether or not it was started.
		mPresenter.stopAudition();
		if(isCollection){
			mPresenter.collection();
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The audition adapter's items are expected to be URL strings; the cast fails otherwise.
		String url = (String) parent.getAdapter().getItem(position);

		mPresenter.startAudition(url);

		// POP_audition is non-null here because the list that fires this click lives inside it.
		if (POP_audition.isShowing())
			POP_audition.dismiss();

	}





}
