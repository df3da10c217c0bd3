/*
 * Builds the book shop screen for an IBookShopView. getBookShopInfo hands the view a new adapter
 * and a fixed list of hot-search words. getFliterInfo queues a label request on the shared
 * QueueManager and parses the JSON reply into CatelogModel entries. It stores a non-empty list in
 * the application-wide FandouApplication.cataMap and only then gives the view a filter adapter. If
 * the request fails, dismissing the error closes the view and clicking it runs getFliterInfo
 * again.
 */
package com.velnoro.presenter;

import android.content.Context;

import com.velnoro.adapter.BookShopFilterInfoAdapter;
import com.velnoro.adapter.BookShopInfoAdapter;
import com.velnoro.application.FandouApplication;
import com.velnoro.constant.C;
import com.velnoro.listener.DefaultHttpAckListener;
import com.velnoro.listener.DefaultHttpExceptionListener;
import com.velnoro.model.CatelogModel;
import com.velnoro.presenterinterface.IBookShopPresenter;
import com.velnoro.queue.QueueManager;
import com.velnoro.util.SimpleAsyncTask;
import com.velnoro.viewinterface.IBookShopView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 书店Presenter
 * 
 */
public class BookShopPresenter implements IBookShopPresenter{

	private Context mContext;
	private IBookShopView mView;
	/**
	 * Holds the last parsed label list; it is replaced on every successful reply, including an
	 * empty or null result.
	 */
	private List<CatelogModel> mCatalogModel;
	
	public BookShopPresenter(Context mContext , IBookShopView mView){
		this.mContext = mContext;
		this.mView = mView;
	}
	
	@Override
	public void getBookShopInfo() {
		BookShopInfoAdapter bookShopAdapter = new BookShopInfoAdapter(mContext , mView);
		mView.showBookShopInfo(bookShopAdapter);
		
		// The hot-search words are fixed here and involve no request.
		String [] tempStrings = {"儿童教育", "韩式教师", "美式总统"}; 
		mView.showHotSearchInfo(tempStrings);
	}

	@Override
	public void getFliterInfo() {
		QueueManager.getInstance().push(
				new SimpleAsyncTask("http://api.shop.example/wechat/bookApi/getLabel", null,
						new DefaultHttpExceptionListener(mView,
								new DefaultHttpExceptionListener.onHttpExceptionTypeOccurListener() {

									@Override
									public void onDismiss(String exceptionType) {
										mView.finishSelf();
									}

									@Override
									public void onClick(String exceptionType) {
										// A retry re-runs the whole method, so a new task with new
										// listeners is queued.
										getFliterInfo();
									}

								})).setonHttpAckListener(
						new DefaultHttpAckListener(mView) {

							@Override
							public void onSuccess(SimpleAsyncTask asyncTask,
									String result) {
								super.onSuccess(asyncTask, result);
								
								Gson gson = new Gson();
								// Gson returns null for an empty reply, and the check below treats
								// null like an empty list.
								mCatalogModel = gson.fromJson(result, new TypeToken<List<CatelogModel>>() {
								}.getType());

								if (mCatalogModel != null
										&& mCatalogModel.size() > 0) {
									// The list goes into the shared map before the adapter is
									// built, and the adapter receives only the context.
									FandouApplication.cataMap.put(C.general[4],
											mCatalogModel);
									BookShopFilterInfoAdapter mAdapter = new BookShopFilterInfoAdapter(
											mContext);
									mView.showFilterInfo(mAdapter);
								} else {
									// A null or empty list shows a tip and leaves any earlier
									// filter adapter in place.
									mView.showTip("资源出错", null);
								}
							}
						}).execute());

	}	
}
