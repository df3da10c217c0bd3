/*
 * Submits the return of a set of owned books with the chosen courier and tracking number.
 * returnBook joins the ids, barcodes and cateIds of the models given at construction into comma
 * lists. It sends them in one request that runs directly rather than through the queue, and its
 * own listener handles loading, success and failure. A successful return shows a tip whose click
 * or dismissal reaches this class, which tells the view the return succeeded.
 */
package com.velnoro.presenter;

import com.velnoro.application.FandouApplication;
import com.velnoro.listener.DefaultHttpAckListener;
import com.velnoro.model.MyOwnBookListModel;
import com.velnoro.presenterinterface.IMyReturningBookPresenter;
import com.velnoro.util.SimpleAsyncTask;
import com.velnoro.view.TipDialog;
import com.velnoro.viewinterface.IMyReturningBookView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyReturningBookPresenter implements IMyReturningBookPresenter,TipDialog.onActionClickListener {
	
	private IMyReturningBookView mView;
	
	private List<MyOwnBookListModel> mModels;
	
	public MyReturningBookPresenter(IMyReturningBookView mView,List<MyOwnBookListModel> mModels) {
		this.mView=mView;
		this.mModels=mModels;
	}
	
	
	@Override
	public void returnBook(String expresscompany,String expressNO) {
		StringBuilder temp_ids=new StringBuilder();
		StringBuilder temp_bookCodes=new StringBuilder();
		StringBuilder temp_cateIds=new StringBuilder();
		// For ids 3 and 7 with cateIds a and b, this builds "3,7" and "'a','b'", with each cateId
		// in single quotes; barcodes are joined like ids.
		for(MyOwnBookListModel model:mModels){
			String id=model.getId()+"";
			String cateId=model.getCateId();
			String bookCode=model.getBarcode();
			temp_ids.append(id+",");
			temp_cateIds.append("'"+cateId+"',");
			temp_bookCodes.append(bookCode+",");
		}
		
		// Cutting the trailing comma needs at least one model: with an empty list the builders are
		// empty and substring(0,-1) throws.
		String ids=temp_ids.substring(0,temp_ids.length()-1);
		String bookCodes=temp_bookCodes.substring(0,temp_bookCodes.length()-1);
		String cateIds=temp_cateIds.substring(0,temp_cateIds.length()-1);
		
		
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("memberId", FandouApplication.account.getId()));
		params.add(new BasicNameValuePair("ids",ids));
		params.add(new BasicNameValuePair("bookCodes",bookCodes));
		params.add(new BasicNameValuePair("cateIds",cateIds));
		params.add(new BasicNameValuePair("express",expresscompany));
		params.add(new BasicNameValuePair("expressNumber",expressNO));
		
		// The task gets no exception listener and the base ack listener gets no view, so the view
		// is updated only through the overrides below.
		new SimpleAsyncTask("http://shop.example/wechat/bookApi/saveMemberBookInfo", params,null)
		.setonHttpAckListener(new DefaultHttpAckListener(null){
			
			@Override
			public void onSuccess(SimpleAsyncTask asyncTask,String data) {
				mView.endLoading();
				if(data.equals("ok")){
					// Passing this makes onClickAction or onDismissAction run from the tip; the
					// failure tips pass null, leaving the screen open for another try.
					mView.showSimpleTip("确定", "还书成功", MyReturningBookPresenter.this);
				}else if(data.equals("error")){
					mView.showSimpleTip("确定", "还书失败,请重试",null);
				}
			}
			
			@Override
			public void onFail(SimpleAsyncTask asyncTask,String data) {
				mView.endLoading();
				mView.showSimpleTip("确定", "还书失败,请重试",null);
			}
			
			@Override
			public void onSending(SimpleAsyncTask asyncTask) {
				mView.loadingNoCancel();
			}
		}).execute();
		
	}

	@Override
	public void onClickAction(int label) {
		mView.returnSuccess();
	}

	@Override
	public void onDismissAction() {
		mView.returnSuccess();
	}
	
}
