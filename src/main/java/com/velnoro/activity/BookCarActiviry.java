/*
 * Borrowing-cart screen that hands its logic to BookCarPresenter and renders what the presenter
 * reports through the IBookCarView callbacks. onCreate registers the activity with QueueManager,
 * wires the select-all checkbox and the checkout button, and asks the presenter for the cart,
 * which comes back as an adapter through showBookcarInfo. Select-all state flows both ways. A user
 * toggle calls the presenter's selectAll or unSelectAll, while showSelectedAll and
 * showNotSelectedAll flip the checkbox with isShouldTriggle cleared so the change is not sent
 * back. Checkout opens the order screen with the chosen models, and onDestroy removes the activity
 * from QueueManager.
 */
package com.velnoro.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;
import android.widget.TextView;

import com.velnoro.adapter.BookCarInfoAdapter;
import com.velnoro.model.BookCarModel;
import com.velnoro.presenter.BookCarPresenter;
import com.velnoro.presenterinterface.IBookCarPresenter;
import com.velnoro.queue.QueueManager;
import com.velnoro.viewinterface.IBookCarView;

import java.io.Serializable;
import java.util.List;

@SuppressLint("NewApi")
public class BookCarActiviry extends BaseActivity implements OnClickListener,
		OnScrollListener, OnItemClickListener, OnCheckedChangeListener,
		IBookCarView {

	private ListView LV_content;
	private CheckBox CHK_select;
	private Button BTN_borrow;
	private TextView TV_total;//合计
	private TextView TV_catelog;
	private View container_catelog;

	private IBookCarPresenter mPresenter;

	private final String CURPOSITION = "借书车";
	private boolean isShouldTriggle=true;// 记录CheckBox的事件是否是用户触发的
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903042);
		// Paired with the pop in onDestroy.
		QueueManager.getInstance().push(this);
		
		
		// The previous screen's title comes from EXTRA_PREVIOUS; configSideBar turns a missing
		// value into an empty label.
		configSideBar(CURPOSITION, getIntent().getStringExtra("EXTRA_PREVIOUS"));
		LV_content=(ListView)findViewById(2131099688);
		CHK_select=(CheckBox)findViewById(2131099689);
		BTN_borrow=(Button)findViewById(2131099693);
		TV_total=(TextView)findViewById(2131099691);
		container_catelog=findViewById(2131099694);
		TV_catelog=(TextView)findViewById(2131099695);
		
		
		CHK_select.setOnCheckedChangeListener(this);
		BTN_borrow.setOnClickListener(this);
		
		mPresenter=new BookCarPresenter(this);
		mPresenter.getBookCarInfo();// 首次加载
		
		
		// Starts at a zero total until showPriceTag reports a price.
		TV_total.setText(Html.fromHtml("合计:<font color=\"#ff7d48\">￥" + 0 + "</font>"));

	}

	/**
	 * 显示书车信息
	 */
	@Override
	public void showBookcarInfo(BaseAdapter adapter) {
		// The item click and scroll listeners are attached only once the presenter supplies an
		// adapter.
		LV_content.setAdapter(adapter);
		LV_content.setOnItemClickListener(this);
		LV_content.setOnScrollListener(this);
		
	}

	
	@Override
	public void onClick(View v) {
		
		// The checkout button is the only view wired to this listener, so any click starts
		// borrowing.
		mPresenter.borrow();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// A false flag marks a change made by showSelectedAll or showNotSelectedAll. The flag is
		// reset and the presenter is not called, so the presenter's own update does not loop back
		// to it.
		if(!isShouldTriggle){
			
			isShouldTriggle=true;
		}else{
			if(isChecked){
				mPresenter.selectAll();
			}else{
				mPresenter.unSelectAll();
			}
		}
		
	}

	
	/**
	 * 点击条目触发
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		

	}
	

	@Override
	public void showPriceTag(double price) {
		// The price is concatenated as a double, so 12.5 shows as ￥12.5 and 12 shows as ￥12.0.
		TV_total.setText(Html.fromHtml("合计:<font color=\"#ff7d48\">￥" + price + "</font>"));
		
	}

	@Override
	public void toOrderDeteminationIntent(List<BookCarModel> mModels) {// 如果是这种方式需要实现序列化接口
		Intent toOrderDeteIntent = new Intent(this,
				OrderDeteminationActivity.class);
		toOrderDeteIntent.putExtra("EXTRA_PREVIOUS", "借书车");
		toOrderDeteIntent.putExtra("EXTRA_MODE",
				"ORDERDETE_MODE_BORROWBOOK");

		Bundle bundle = new Bundle();
		// The cast fails at runtime unless the list class itself is serializable, and its elements
		// must be serializable too for the bundle to be written.
		bundle.putSerializable("EXTRA", (Serializable) mModels);

		toOrderDeteIntent.putExtras(bundle);

		startActivity(toOrderDeteIntent);
		
	}

	/**
	 * 只要触发就不是用户触发
	 */
	@Override
	public void showSelectedAll() {
		// The flag is cleared only when the state will actually change. setChecked with the
		// current value fires no callback, so the flag would stay false and swallow the user's
		// next toggle.
		if(!CHK_select.isChecked()){
			isShouldTriggle=false;
			CHK_select.setChecked(true);
		}
		
	}

	@Override
	public void showNotSelectedAll() {
		// Same guard as showSelectedAll, in reverse.
		if(CHK_select.isChecked()){
			isShouldTriggle=false;
			CHK_select.setChecked(false);
		}
		
		
	}

	@Override
	public void showSelectedCount(int count) {
		// The checkout label shows the selected count, for example 结算(3).
		BTN_borrow.setText("结算("+count+")");
	}
	
	
	
	/**
	 * 滑动监听
	 */

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {

		// The cast assumes showBookcarInfo was given a BookCarInfoAdapter.
		BookCarInfoAdapter adapter=(BookCarInfoAdapter)view.getAdapter();
		// When the list is empty or the first visible index is past the end, the header keeps its
		// previous text and visibility.
		if(adapter!=null&&firstVisibleItem<adapter.getCount()){
			container_catelog.setVisibility(View.VISIBLE);
			String catelogTitle=((BookCarModel)adapter.getItem(firstVisibleItem)).getSelfCatelogTitle();
			TV_catelog.setText(catelogTitle);
		}
		
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pops after super.onDestroy, so the base class cancels its tasks before this screen
		// leaves QueueManager.
		QueueManager.getInstance().pop(this);
		
	}






	

}
