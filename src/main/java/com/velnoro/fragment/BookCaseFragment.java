/*
 * Bookcase screen with two pager pages, read history and owned books, switched either by swiping
 * or by two check boxes used as tabs. The presenter loads the data and hands adapters back through
 * showReadHistory, showOwnBook and showOwnBookEmptyTip. The fragment registers with QueueManager
 * when constructed and unregisters in onDestroy; in between, onTrigger consumes queued messages by
 * tag to reload or edit the read history. Owned books are requested only when a page other than 0
 * is selected.
 */
package com.velnoro.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.velnoro.R;
import com.velnoro.activity.PreSearchActivity;
import com.velnoro.constant.C;
import com.velnoro.listener.SimpleOnpageChangeListener;
import com.velnoro.presenter.BookCasePresenter;
import com.velnoro.presenterinterface.IBookcasePresenter;
import com.velnoro.queue.Message;
import com.velnoro.queue.QueueManager;
import com.velnoro.viewinterface.IBookcaseView;
import com.velnoro.vp.viewinstance.OwnBookView;
import com.velnoro.vp.viewinstance.ReadHistoryView;

public class BookCaseFragment extends BaseFragment implements View.OnClickListener,CompoundButton.OnCheckedChangeListener,IBookcaseView {

	private	CheckBox CHK_readhistory;
	private CheckBox CHK_ownbook;
	private	ViewPager  VP_content;
	
	private	ReadHistoryView mReadHistoryView;
	private	OwnBookView mOwnBookView;
	/**
	 * Roots of the two pages: index 0 is read history, index 1 is owned books; the pager adapter
	 * hands out these same views.
	 */
	private	View[] vpContentlist;
	private	IBookcasePresenter mPresenter;
	
	/**
	 * Tag values equal the pager indexes and are stored on the check boxes, so onCheckedChanged
	 * can compare a box with curSelectedTag.
	 */
	private	final	int TAG_READHISTORY=0;
	private	final	int TAG_OWNBOOK=1;
	private	int curSelectedTag=0;
	
	public	BookCaseFragment(){
		// Registered as soon as it is constructed, paired with unRegisterFragment in onDestroy.
		QueueManager.getInstance().registerFragment(this);
	}
	
	@Override
	public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,	@Nullable Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_bookcase, null);
		view.findViewById(R.id.LAY_search_RootLayout).setOnClickListener(this);
		CHK_readhistory=(CheckBox) view.findViewById(R.id.CHK_readhistory);
		CHK_ownbook=(CheckBox) view.findViewById(R.id.CHK_ownbook);
		VP_content=(ViewPager) view.findViewById(R.id.VP_content);
		
		CHK_readhistory.setOnCheckedChangeListener(this);
		CHK_readhistory.setTag(TAG_READHISTORY);
		CHK_ownbook.setOnCheckedChangeListener(this);
		CHK_ownbook.setTag(TAG_OWNBOOK);
		
		mPresenter=new BookCasePresenter(getContext(),this);
		
		mReadHistoryView=new ReadHistoryView(getContext());
		mOwnBookView=new OwnBookView(getContext());

		// Needs both mPresenter and mReadHistoryView, so it must run after both are created.
		ChangeEditMode();
		
		// Built before setAdapter, because the adapter reads this array for its count and pages.
		vpContentlist=new View[]{mReadHistoryView.getLayoutContent(),mOwnBookView.getLayoutContent()};
		
		
		VP_content.setAdapter(new VpContentAdapter());
		VP_content.setOnPageChangeListener(new mySimpleOnpageListener());
		
		// Only read history is fetched at creation; owned books load when their page is selected.
		mPresenter.getReadHistoryInfo();
		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onTrigger() {
		// Tags are checked in a fixed order and at most one message is handled per call; each
		// handled message is unregistered so the next trigger does not repeat it.
		Message msg=QueueManager.getInstance().getMessageByTag("MESSAGE_2OWNBOOK_FRAG");
		if(msg!=null){
			VP_content.setCurrentItem(2);
			QueueManager.getInstance().unRegisterMessage(msg);
		}else{
			msg=QueueManager.getInstance().getMessageByTag("MESSAGE_NOTIFY_BOOKCASE_CLEAR_READHISTORY");
			if(msg!=null){
				// The payload is a list position: -1 clears the whole history, while for example 3
				// deletes only the entry at position 3.
				int position=(Integer) msg.getMsg();
				if(position==-1){
					mPresenter.clearReadHistory();
				}else{
					mPresenter.deleteReadHistoryByPosition(position);
				}
				QueueManager.getInstance().unRegisterMessage(msg);
			}else{
				msg=QueueManager.getInstance().getMessageByTag("MESSAGE_NOTIFY_BOOKCASE_READHISTORY");
				if(msg!=null){
					mPresenter.getReadHistoryInfo();
					QueueManager.getInstance().unRegisterMessage(msg);
				}
			}
		}
		
		
	}
	
	
	/** 改变编辑模式 */
	private	void	ChangeEditMode(){
		// Checking the edit box labels it "complete" and puts the presenter in edit mode;
		// unchecking restores the "edit" label and normal mode.
		mReadHistoryView.getEditView().setOnCheckedChangeListener(
				new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
						if (isChecked) {
							buttonView.setText(getResources().getString(R.string.complete));
							mPresenter.editMode();
						} else {
							buttonView.setText(getResources().getString(R.string.edit));
							mPresenter.nomalMode();
						}
					}
				});
	}
	
	
	@Override
	public void showReadHistory(BaseAdapter adapater) {
		mReadHistoryView.getGridView().setAdapter(adapater);
	}

	@Override
	public void showOwnBook(BaseAdapter adapter) {
		mOwnBookView.getListView().setAdapter(adapter);
	}

	@Override
	public void showOwnBookEmptyTip() {
		mOwnBookView.showEmptyTip();
	}
	
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking the selected tab re-checks it, so one tab always stays checked: with
		// curSelectedTag 0, tapping read history off turns it straight back on.
		int clickTag=(Integer) buttonView.getTag();
		if(clickTag==curSelectedTag){
			buttonView.setChecked(true);
		}else{
			// curSelectedTag is updated before the other box is unchecked, so that box's callback
			// sees a different tag with isChecked false and is ignored; e.g. choosing owned books
			// sets 1, then unchecking read history (tag 0) does nothing.
			if(isChecked){
				switch (buttonView.getId()) {
				case R.id.CHK_readhistory:
					curSelectedTag=TAG_READHISTORY;
					CHK_readhistory.setChecked(true);
					CHK_ownbook.setChecked(false);
					VP_content.setCurrentItem(0);
					break;
				case R.id.CHK_ownbook:
					curSelectedTag=TAG_OWNBOOK;
					CHK_readhistory.setChecked(false);
					CHK_ownbook.setChecked(true);
					VP_content.setCurrentItem(1);
					break;
				default:
					break;
				}
				
			}
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the search bar opens PreSearchActivity.
		case R.id.LAY_search_RootLayout:
			Intent toSearchIntent=new Intent(getActivity(),PreSearchActivity.class);
			startActivity(toSearchIntent);
			break;
		}
	}
	
	private	class	VpContentAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return vpContentlist.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is its view, as returned by instantiateItem.
			return view==object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeViewAt(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Pages are never rebuilt; the same view from vpContentlist is added back each time.
			container.addView(vpContentlist[position]);
			return vpContentlist[position];
		}
		
	}
	
	private	class mySimpleOnpageListener extends SimpleOnpageChangeListener{
		@Override
		public void onPageSelected(int position) {
			super.onPageSelected(position);
			// The setChecked calls run back through onCheckedChanged; swiping to page 1 with tag 0
			// selected re-checks read history first, then checking owned books sets tag 1 and
			// unchecks read history, ending with owned books alone checked.
			if(position==0){
				CHK_readhistory.setChecked(true);
				CHK_ownbook.setChecked(false);
			}else{
				// Owned books are fetched again, with status BOOK_STATUS_CODE_OWN, every time this
				// page is selected.
				mPresenter.getOwnBookInfo(C.BOOK_STATUS_CODE_OWN);
				CHK_readhistory.setChecked(false);
				CHK_ownbook.setChecked(true);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		QueueManager.getInstance().unRegisterFragment(this);
	}




}
