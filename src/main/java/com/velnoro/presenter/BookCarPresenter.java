/*
 * Drives the book-cart screen for an activity that implements IBookCarView. getBookCarInfo loads
 * the member's cart from the server, moves English-category books to the front and hands the view
 * a BookCarInfoAdapter. The presenter then acts as the adapter's check listener, keeping
 * totalPrice and the selected count in step through check, select-all, unselect-all and
 * server-side delete. borrow collects the checked books, and isBorrowAvaible compares them with
 * the books the member already owns before opening the order screen. getBookCarInfo must succeed
 * first, because memberType, mModels and mAdapter are only set there.
 */
package com.velnoro.presenter;

import android.app.Activity;
import android.content.Context;

import com.velnoro.adapter.BookCarInfoAdapter;
import com.velnoro.application.FandouApplication;
import com.velnoro.constant.C;
import com.velnoro.listener.DefaultHttpAckListener;
import com.velnoro.listener.DefaultHttpExceptionListener;
import com.velnoro.model.AccountTypeModel;
import com.velnoro.model.BookCarModel;
import com.velnoro.model.MyOwnBookListModel;
import com.velnoro.presenterinterface.IBookCarPresenter;
import com.velnoro.queue.QueueManager;
import com.velnoro.util.SimpleAsyncTask;
import com.velnoro.viewinterface.IBookCarView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BookCarPresenter extends AccountTypePresenter implements
		BookCarInfoAdapter.onCheckedListener, IBookCarPresenter {
	private IBookCarView mView;
	private Context mContext;
	private List<BookCarModel> mModels;

	/**
	 * Copied from the account type in getBookCarInfo. Price updates are shown only while it equals
	 * "普通会员"; the two other names checked get a fixed 0.0.
	 */
	private String memberType; // 会员类别

	private BookCarInfoAdapter mAdapter;
	/**
	 * onChecked and delete adjust it step by step, selectAll rebuilds it (ordinary members only)
	 * and unSelectAll resets it to 0. It is kept for every member type but displayed only for
	 * ordinary members.
	 */
	private double totalPrice; // 当前勾选的总价
	/**
	 * Rounds the total to two decimals before display. For example, 0.1 + 0.2 =
	 * 0.30000000000000004 formats as "0.30", which Double.valueOf turns back into 0.3.
	 */
	private DecimalFormat mFormat;
	/**
	 * Scratch counter for isBorrowAvaible. It is reset to 0 at the end of each successful reply so
	 * counts do not carry over between borrow attempts.
	 */
	private int EnglishBookCount;

	public BookCarPresenter(Activity activity) {
		super((IBookCarView) activity);
		mView = (IBookCarView) activity;
		mContext = activity;
		mFormat = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));// Double.valueOf 只认小数点
	}

	@Override
	public void getBookCarInfo() {

		AccountTypeModel model = FandouApplication.account.getAccountType();
		// Here only the account-type request is sent and the cart is not loaded in this call.
		// memberType stays unset, so the selection methods must wait until a later call takes the
		// else branch.
		if (model == null) {
			getAccountTypeWithTip(FandouApplication.account.getId());// 会员类别未获取，请求获取会员类别
		} else {
			memberType = model.getMemberType();
			final List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("memberId", FandouApplication.account
					.getId()));
			QueueManager
					.getInstance()
					.push(new SimpleAsyncTask(
							"http://wechat.bookshop.example/wechat/bookApi/bookVehicleManager",
							params, new DefaultHttpExceptionListener(mView,
									new DefaultHttpExceptionListener.onHttpExceptionTypeOccurListener() {

										@Override
										public void onClick(String type) {

											getBookCarInfo();
										}

										@Override
										public void onDismiss(String type) {

											mView.finishSelf();

										}

									})).setonHttpAckListener(
									new DefaultHttpAckListener(mView) {
										@Override
										public void onSuccess(
												SimpleAsyncTask simpleAsyncTask,
												String ack) {
											super.onSuccess(simpleAsyncTask, ack);

											Gson gson = new Gson();
											mModels = gson
													.fromJson(
															ack,
															new TypeToken<List<BookCarModel>>() {
															}.getType());
											if (mModels == null
													|| mModels.size() == 0) {
												mView.showEmptyPage("借书车什么都没有");
											} else {
												
												SortModel();
												mAdapter = new BookCarInfoAdapter(
														mContext, mView,
														mModels,
														BookCarPresenter.this);
												mAdapter.setOnCheckedListener(BookCarPresenter.this);
												mView.showBookcarInfo(mAdapter);

												// Platinum and gold members get a price tag of 0.0
												// once at load. Later price updates are shown only
												// to ordinary members.
												if (memberType.equals("白金会员")
														|| memberType
																.equals("金卡会员")) {
													mView.showPriceTag(0.0);
												}

											}

										}
									}).execute());
		}

	}

	// 英文图书排在前面
	private void SortModel() {
		// Orders only by whether the category id starts with "E", and returns 0 within a group.
		// Collections.sort is stable, so server order is kept inside each group: [C1, E1, C2, E2]
		// becomes [E1, E2, C1, C2].
		Collections.sort(mModels, new Comparator<BookCarModel>() {
			@Override
			public int compare(BookCarModel lhs, BookCarModel rhs) {
				int result =0;
				if(lhs.getCateID().startsWith("E")&&!rhs.getCateID().startsWith("E")){
					result= -1;
				}else if(!lhs.getCateID().startsWith("E")&&rhs.getCateID().startsWith("E")){
					result= 1;
				}
				return result;
			}
		});

	}

	@Override
	public void delete(final int ids, final int locatedPosition) {

		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("ids", ids + ""));
		QueueManager
				.getInstance()
				.push(new SimpleAsyncTask(
						"http://wechat.bookshop.example/wechat/bookApi/deleteShoppingCart",
						params, new DefaultHttpExceptionListener(mView,
								new DefaultHttpExceptionListener.onHttpExceptionTypeOccurListener() {

									@Override
									public void onClick(String type) {
										delete(ids, locatedPosition);

									}

									@Override
									public void onDismiss(String type) {

									}

								})).setonHttpAckListener(
								new DefaultHttpAckListener(mView) {

									@Override
									public void onSuccess(
											SimpleAsyncTask simpleAsyncTask,
											String ack) {

										super.onSuccess(simpleAsyncTask, ack);

										// Any other reply leaves the list and totals unchanged.
										if (ack.equals("ok")) {
											mView.showTip("删除成功", null);
											// The model is read before the row is removed below,
											// because removal shifts later indices. A selected row
											// also takes its price off the total and one off the
											// checked count.
											BookCarModel model = mModels
													.get(locatedPosition);
											if (model.isSelected()) { // 被删除的项是选中项
												if (memberType
														.equals("普通会员")) {
													totalPrice = totalPrice
															- model.getTotalPrice();
													mView.showPriceTag(Double
															.valueOf(mFormat
																	.format(totalPrice)));
												}
												mAdapter.setCheckedCount(mAdapter
														.getCheckedCount() - 1);
												mView.showSelectedCount(mAdapter
														.getCheckedCount());
												if (mAdapter.getCheckedCount() == 0) { // 判断当前状态，是否整体变为了非全选状态
													mView.showNotSelectedAll();
													mView.showSelectedCount(0);
												}

											}

											mAdapter.getData().remove(
													locatedPosition);
											mAdapter.notifyDataSetChanged();
											if (mModels.size() == 0) {
												mView.showEmptyPage("借书车什么都没有");
											}
										}

									}
								}).execute());

	}

	@Override
	public void selectAll() {
		if (null != mAdapter) {
			mAdapter.selectAll();
		}
		if (memberType.equals("普通会员")) {
			totalPrice = 0;
			for (BookCarModel model : mModels) {
				totalPrice = totalPrice + model.getTotalPrice();
			}
			mView.showPriceTag(Double.valueOf(mFormat.format(totalPrice)));
		}

		mView.showSelectedCount(mAdapter.getCount());
	}

	@Override
	public void unSelectAll() {
		if (null != mAdapter) {
			mAdapter.unSelectAll();
		}
		// The total is reset for every member type, though only ordinary members see the price
		// tag.
		totalPrice = 0;
		if (memberType.equals("普通会员")) {
			mView.showPriceTag(Double.valueOf(mFormat.format(totalPrice)));
		}

		mView.showSelectedCount(0);
	}

	@Override
	public void borrow() {

		List<BookCarModel> temp = new ArrayList<BookCarModel>();

		for (BookCarModel model : mModels) {
			if (model.isSelected()) {
				temp.add(model);
			}
		}
		if (temp.size() > 0) {
			isBorrowAvaible(temp);
		} else {
			mView.showTip("你还没有选中图书", null);
		}

	}

	@Override
	public void onChecked(int position, int checkedCount, boolean isChecked) {

		// The adapter calls this when a row is toggled. The row's price is added to or taken off
		// totalPrice, then the count and select-all indicator are refreshed. With three rows and
		// two already checked, checking the third gives checkedCount 3 == mModels.size(), which
		// shows the select-all state.
		BookCarModel model = mModels.get(position);
		if (isChecked) {
			totalPrice = totalPrice + model.getTotalPrice();
		} else {
			totalPrice = totalPrice - model.getTotalPrice();
		}
		mView.showSelectedCount(mAdapter.getCheckedCount());
		if (memberType.equals("普通会员")) {
			mView.showPriceTag(Double.valueOf(mFormat.format(totalPrice)));
		}

		if (checkedCount == mModels.size()) {
			mView.showSelectedAll();
		} else {
			mView.showNotSelectedAll();
		}

	}

	/**
	 * Fetches the books the member owns (status C.BOOK_STATUS_CODE_OWN). The borrow goes ahead
	 * only if no owned book shares a category id with a selected book, and owned plus selected
	 * English books stay within C.BORROW_ENGLISH_LIMITE. A null reply skips both checks and goes
	 * straight to the order screen.
	 */
	private void isBorrowAvaible(final List<BookCarModel> toBorrow) {

		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("memberId",
				FandouApplication.account.getId()));
		params.add(new BasicNameValuePair("status", C.BOOK_STATUS_CODE_OWN
				+ ""));

		QueueManager
				.getInstance()
				.push(new SimpleAsyncTask(
						"http://wechat.bookshop.example/wechat/bookApi/searchMemberBook",
						params, new DefaultHttpExceptionListener(mView,
								new DefaultHttpExceptionListener.onHttpExceptionTypeOccurListener() {

									@Override
									public void onClick(String type) {
										isBorrowAvaible(toBorrow);
									}

									@Override
									public void onDismiss(String type) {
										mView.finishSelf();

									}

								})).setonHttpAckListener(

								new DefaultHttpAckListener(mView) {

									@Override
									public void onSuccess(
											SimpleAsyncTask simpleAsyncTask,
											String ack) {
										super.onSuccess(simpleAsyncTask, ack);

										Gson gson = new Gson();
										List<MyOwnBookListModel> myOwnBookModels = gson
												.fromJson(
														ack,
														new TypeToken<List<MyOwnBookListModel>>() {
														}.getType());
										if (null != myOwnBookModels) {
											StringBuilder mBuilder = new StringBuilder();
											// Each owned book adds to the English count if its
											// category id starts with "E". The break stops at its
											// first matching cart book, so each owned book is
											// named at most once, building text like "<A>,<B>,".
											for (MyOwnBookListModel ownModel : myOwnBookModels) {
												if (ownModel.getCateId().startsWith("E")){
													EnglishBookCount++;
												}
												for (BookCarModel bookcarModel : toBorrow) {
													if (ownModel
															.getCateId()
															.equals(bookcarModel
																	.getCateID())) {
														mBuilder.append("<"
																+ ownModel
																		.getName()
																+ ">,");
														break;
													}
												}
											}
											if (mBuilder.length() != 0) {
												mView.showSimpleTip("确定", "你已经拥有 "
														+ mBuilder + "不能再借阅", null);
											} else {
												
												// The cart's English books are added only when there
												// is no clash. For example, two owned plus three
												// selected gives 5, which is then compared with the
												// limit.
												for(BookCarModel bookcarModel : toBorrow){
													if(bookcarModel.getCateID().startsWith("E")){
														EnglishBookCount++;
													}
												}
												if(EnglishBookCount>C.BORROW_ENGLISH_LIMITE){
													mView.showSimpleTip("确定", "每个用户允许拥有的英文图书不能超过5本", null);
												}else{
													
													mView.toOrderDeteminationIntent(toBorrow);
												}
												
											}

										} else {

											mView.toOrderDeteminationIntent(toBorrow);
										}
										EnglishBookCount=0;
									}
								}).execute());
	}

}
