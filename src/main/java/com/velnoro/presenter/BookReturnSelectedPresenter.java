/*
 * Lists the member's books so some can be picked for return, and keeps a select-all control in
 * step with the checkboxes. The adapter is created only after a non-empty response, and this
 * presenter registers as its check listener. selectAll, unSelectAll and onChecked all use that
 * adapter, and getReturnBookList reads the loaded models, so all four depend on a prior successful
 * load.
 */
package com.velnoro.presenter;

import android.app.Activity;
import android.content.Context;

import com.velnoro.adapter.BookReturnSelectedAdapter;
import com.velnoro.application.FandouApplication;
import com.velnoro.constant.C;
import com.velnoro.listener.DefaultHttpAckListener;
import com.velnoro.listener.DefaultHttpExceptionListener;
import com.velnoro.model.MyOwnBookListModel;
import com.velnoro.presenterinterface.IBookReturnSelectedPresenter;
import com.velnoro.queue.QueueManager;
import com.velnoro.util.SimpleAsyncTask;
import com.velnoro.viewinterface.IBookReturnSelectedView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BookReturnSelectedPresenter implements BookReturnSelectedAdapter.onCheckedListener,
		IBookReturnSelectedPresenter {
	private BookReturnSelectedAdapter adapter;
	private Context mContext;
	private IBookReturnSelectedView mView;
	private List<MyOwnBookListModel> myOwnBookModels;

	public BookReturnSelectedPresenter(Activity activity) {
		mContext = activity;
		mView = (IBookReturnSelectedView) activity;
	}

	@Override
	public void getBookReturnSelectedInfo() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Requires a logged-in account. C.BOOK_STATUS_CODE_OWN is sent as text in the status
		// parameter.
		params.add(new BasicNameValuePair("memberId", FandouApplication.account
				.getId()));
		params.add(new BasicNameValuePair("status", C.BOOK_STATUS_CODE_OWN + ""));
		QueueManager.getInstance().push(
				new SimpleAsyncTask("http://api.bookshop.example/wechat/bookApi/searchMemberBook", params,
						new DefaultHttpExceptionListener(mView,
								new DefaultHttpExceptionListener.onHttpExceptionTypeOccurListener() {

									@Override
									public void onClick(String type) {

										getBookReturnSelectedInfo();
									}

									@Override
									public void onDismiss(String type) {

										// Dismissing the error closes the screen, because it has
										// nothing to list without this response.
										mView.finishSelf();
									}
								})).setonHttpAckListener(
						new DefaultHttpAckListener(mView) {
							public void onSuccess(SimpleAsyncTask task,
									String json) {
								super.onSuccess(task, json);

								Gson gson = new Gson();
								myOwnBookModels = gson
										.fromJson(
												json,
												new TypeToken<List<MyOwnBookListModel>>() {
												}.getType());
								if (myOwnBookModels != null
										&& myOwnBookModels.size() > 0) {
									adapter = new BookReturnSelectedAdapter(
											mContext, myOwnBookModels);
									// Registering here makes the adapter's check changes call
									// onChecked below.
									adapter.setOnCheckedListener(BookReturnSelectedPresenter.this);
									mView.showBookReturnSelectedInfo(adapter);
								} else {
									mView.showEmptyPage("还没有借阅到任何图书");
								}
							}
						}).execute());
	}

	@Override
	public void selectAll() {
		adapter.selectAll();
	}

	@Override
	public void unSelectAll() {
		adapter.unSelectAll();
	}

	@Override
	public void onChecked(int position, int checkedCount, boolean isChecked) {
		// The select-all control shows as on only when every row is checked. With 3 rows, counts 0
		// to 2 show it off and a count of 3 shows it on.
		if(checkedCount==adapter.getCount()){
			mView.showSelectAll();
		}else{
			mView.showUnSelectAll();
		}
	}

	@Override
	public List<MyOwnBookListModel> getReturnBookList() {
		// Builds a new list of the models whose selected flag is set, in list order. With nothing
		// selected it returns an empty list.
		List<MyOwnBookListModel> temp=new ArrayList<MyOwnBookListModel>();
		for(MyOwnBookListModel model:myOwnBookModels){
			if(model.isSelected()){
				temp.add(model);
			}
		}
		return temp;
	}

}
