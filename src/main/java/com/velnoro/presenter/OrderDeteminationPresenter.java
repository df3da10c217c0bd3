/*
 * Prepares the order confirmation screen, either for borrowing books from the cart or for buying a
 * membership card, chosen by the mode string, and sends the HTTP requests that complete the order.
 * getGoodsCountAndPrice and getGoodsInfo fill the view from the models passed to the constructor,
 * and getDefaultAddress loads the member's addresses and records which one was picked. For
 * borrowing, isStockAvaible must succeed before generateBookOrder, because it stores the stock
 * list that the order reads. A successful order or card purchase goes on to consumeVC whenever
 * points were spent.
 */
package com.velnoro.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.velnoro.adapter.OrderDeteminationInfoAdapter;
import com.velnoro.application.FandouApplication;
import com.velnoro.constant.C;
import com.velnoro.listener.DefaultFinishTipDialogListener;
import com.velnoro.listener.DefaultHttpAckListener;
import com.velnoro.listener.DefaultHttpExceptionListener;
import com.velnoro.listener.TipDialogCallSeverListener;
import com.velnoro.model.AddressModel;
import com.velnoro.model.BaseModel;
import com.velnoro.model.BookCarModel;
import com.velnoro.model.BookStockModel;
import com.velnoro.model.MemberTypeModel;
import com.velnoro.presenterinterface.IOrderDeteminationPresenter;
import com.velnoro.queue.QueueManager;
import com.velnoro.util.SimpleAsyncTask;
import com.velnoro.viewinterface.IOrderDeteminationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OrderDeteminationPresenter extends AccountTypePresenter implements
		IOrderDeteminationPresenter {
	private Context mContext;
	private IOrderDeteminationView mView;
	/**
	 * Holds cart entries (BookCarModel) in borrow mode or card entries (MemberTypeModel) in
	 * purchase mode; the methods cast each element to the type their mode expects.
	 */
	private List<BaseModel> mModels;
	/**
	 * Compared against "ORDERDETE_MODE_BORROWBOOK" and "ORDERDETE_MODE_PURCHASEMEMBER"; any other
	 * value makes getGoodsCountAndPrice show nothing.
	 */
	private String mode;
	private List<AddressModel> myAddressModels;
	private int selectedAddress;
	/**
	 * The account's member title, read once in the constructor, so a later change to the account
	 * does not alter pricing in this presenter.
	 */
	private String memberType;

	public OrderDeteminationPresenter(Activity activity, List<BaseModel> models,
			String mode) {
		// The activity must implement IOrderDeteminationView, or this cast throws
		// ClassCastException.
		super((IOrderDeteminationView) activity);
		this.mContext = activity;
		this.mView = (IOrderDeteminationView) activity;
		this.mModels = models;
		this.mode = mode;
		this.memberType = FandouApplication.account.getAccountType()
		.getMemberType();
	}

	@Override
	public void getGoodsCountAndPrice(int purchaseMemberType) {
		int gooodsCount;
		int vcCount;
		float goodsPrice;
		float postCosts;
		if (mModels == null) {
			gooodsCount = 0;
		} else {
			gooodsCount = mModels.size();
		}
		// The account keeps its integral count as a string, which must parse as an int or valueOf
		// throws NumberFormatException.
		vcCount = Integer.valueOf(FandouApplication.account.getAccountType().getIntegralCount());
		goodsPrice = 0.0f;
		postCosts = 0.0f;
		if (mode.equals("ORDERDETE_MODE_BORROWBOOK")) {
			// A plain member pays the summed cart prices plus postage.
			if (memberType.equals("普通会员")) {
				if (mModels != null && mModels.size() > 0) {
					for (BaseModel model : mModels) {
						BookCarModel mBookCarModdel = (BookCarModel) model;
						goodsPrice += mBookCarModdel.getTotalPrice();
					}
				}

				// Postage depends on the number of cart entries: under 20 uses BORROW_POSTCOST_10,
				// 20 to 29 uses BORROW_POSTCOST_20, exactly 30 uses BORROW_POSTCOST_30, and larger
				// counts leave postCosts at 0; for example 25 entries pick BORROW_POSTCOST_20.
				if (gooodsCount < 20) {
					postCosts = C.BORROW_POSTCOST_10;
				} else if (20 <= gooodsCount
						&& gooodsCount < 30) {
					postCosts = C.BORROW_POSTCOST_20;
				} else if (gooodsCount == 30) {
					postCosts = C.BORROW_POSTCOST_30;
				}
				goodsPrice += postCosts;
			} else if (memberType.equals("金卡会员")) {
				if (gooodsCount < 20) {
					postCosts = C.BORROW_POSTCOST_10;
				} else if (20 <= gooodsCount
						&& gooodsCount < 30) {
					postCosts = C.BORROW_POSTCOST_20;
				} else if (gooodsCount == 30) {
					postCosts = C.BORROW_POSTCOST_30;
				}
				// This tier pays postage only, so goodsPrice is overwritten rather than added to.
				goodsPrice = postCosts;
			} else if (memberType.equals("白金会员")) {
				// This tier pays BORROW_POSTCOST_10 below BORROW_DIAMONDCARD_FREEPOST_MIN entries
				// and nothing from that count up.
				if (gooodsCount < C.BORROW_DIAMONDCARD_FREEPOST_MIN) {
					postCosts = C.BORROW_POSTCOST_10;
				} else {
					postCosts = 0.0f;
				}
				goodsPrice = postCosts;
			}
			// The last argument marks a borrow order; purchase mode passes false with zero
			// postage.
			mView.showOrderDeteminationInfo(gooodsCount, vcCount, goodsPrice,
					postCosts, true);
		} else if (mode.equals("ORDERDETE_MODE_PURCHASEMEMBER")) {
			if (mModels != null && mModels.size() > 0) {
				for (BaseModel model : mModels) {
					MemberTypeModel mMemberTypeModel = (MemberTypeModel) model;
					goodsPrice += mMemberTypeModel.getTotalCost();
				}
			}
			// Maps the requested card constant to the title string that is compared with
			// memberType.
			String purchasememberType_ = null;
			if (purchaseMemberType == C.MEMTYPE_TYPE_GOLDCARD) {
				purchasememberType_ = "金卡会员";
			} else if(purchaseMemberType == C.MEMTYPE_TYPE_DIAMONDCARD) {
				purchasememberType_ = "白金会员";
			}

			// When a member holding the first title buys the second card, the summed cost is
			// replaced by a total built only from the card price constants.
			if (memberType.equals("金卡会员")
					&& purchasememberType_
							.equals("白金会员")) {
				goodsPrice = C.MEMTYPE_MEMBER_DIAMONDCARD_PRICE
						- C.MEMTYPE_MEMBER_GOALCARD_PRICE
						+ C.MEMTYPE_MEMBER_DIAMONDCARD_PRICE;
			}

			mView.showOrderDeteminationInfo(gooodsCount, vcCount, goodsPrice,
					0.0f, false);
		}
	}

	@Override
	public void getGoodsInfo() {
		// The adapter gets the same model list and mode, so the rows it renders match the kind of
		// order.
		OrderDeteminationInfoAdapter adapter = new OrderDeteminationInfoAdapter(
				mContext, mModels, mode);
		mView.showGoodsInfo(adapter);
	}

	@Override
	public void getDefaultAddress() {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// Requests every address of the current member; the reply is a JSON array of AddressModel
		// that replaces any earlier list.
		nameValuePairs.add(new BasicNameValuePair("memberId",
				FandouApplication.account.getId()));
		QueueManager
				.getInstance()
				.push(new SimpleAsyncTask(
						"http://wechat.bookshop.example/wechat/api/addressManager",
						nameValuePairs, new DefaultHttpExceptionListener(mView,
								new DefaultHttpExceptionListener.onHttpExceptionTypeOccurListener() {

									@Override
									public void onDismiss(String type) {
									}

									@Override
									public void onClick(String type) {
										// Clicking the error dialog sends the whole request again.
										getDefaultAddress();
									}
								})).setonHttpAckListener(
						new DefaultHttpAckListener(mView) {

							@Override
							public void onSuccess(SimpleAsyncTask task,
									String json) {
								super.onSuccess(task, json);
								Gson gson = new Gson();
								myAddressModels = gson
										.fromJson(
												json,
												new TypeToken<List<AddressModel>>() {
												}.getType());

								if (myAddressModels != null
										&& myAddressModels.size() > 0) {
									mView.hideEmptyAddressTip();
									AddressModel defaultaAddressModel = null;
									// Picks the first address whose status equals
									// C.ADDRESS_DEFAULT and records its index; for example,
									// statuses [other, default, default] select index 1.
									for (int i = 0; i < myAddressModels.size(); i++) {
										AddressModel mAddressModel = myAddressModels
												.get(i);
										if (mAddressModel.getStatus() == C.ADDRESS_DEFAULT) {
											defaultaAddressModel = mAddressModel;
											selectedAddress = i;
											break;
										}
									}

									// If no address is marked default, the first one in the list
									// is shown and selected.
									if (defaultaAddressModel == null) {
										defaultaAddressModel = myAddressModels
												.get(0);
										selectedAddress = 0;
									}

									// The id is passed as a string, and the shown address joins
									// area and address with no separator.
									mView.showDefaultAddress(
											defaultaAddressModel.getId() + "",
											defaultaAddressModel.getUserName(),
											defaultaAddressModel.getMobile(),
											defaultaAddressModel.getArea()
													+ defaultaAddressModel
															.getAddress());
								} else {
									// A null or empty list shows the empty-address tip instead.
									mView.showEmptyAddressTip();
								}

							}
						}).execute());

	}
	
	@Override
	public int getSelectedAddressPosition() {
		// Only meaningful after getDefaultAddress has succeeded; before that it returns 0.
		return this.selectedAddress;

	}

	/**
	 * Saves the chosen card type for the member, then charges consumeVC points if the amount is
	 * nonzero; consumeVC must be a decimal integer string because it is parsed with
	 * Integer.valueOf.
	 */
	@Override
	public void purchaseMember(final int purchaseMemberType, final String consumeVC) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("memberId",
				FandouApplication.account.getId()));
		nameValuePairs.add(new BasicNameValuePair("type", purchaseMemberType +""));
		SimpleAsyncTask saveMembetType = new SimpleAsyncTask(
				"http://wechat.bookshop.example/wechat/bookApi/saveMemberBook",
				nameValuePairs, null);
		// Null is passed to the default listener, and this listener runs the loading dialog
		// itself, blocking the screen from sending until a reply arrives.
		saveMembetType.setonHttpAckListener(new DefaultHttpAckListener(null) {
			@Override
			public void onSending(SimpleAsyncTask task) {
				mView.loadingNoCancel();
			}

			@Override
			public void onSuccess(SimpleAsyncTask task, String json) {
				super.onSuccess(task, json);
				mView.endLoading();
				// Only the literal replies "ok" and "error" are handled; any other body just
				// closes the loading dialog.
				if (json.equals("ok")) {
					// Requests the account type again through the inherited method, using the
					// member id.
					getAccountTypeNoTip(FandouApplication.account.getId());
			    	int cost_vcCount = Integer.valueOf(consumeVC);
					// A zero point cost skips the second request and reports success at once.
					if(cost_vcCount != 0){
						consumeVC(consumeVC + "");
					}else{
						mView.showPurOrBorSuccess();
					}
				} else if (json.equals("error")) {
					mView.showSeriousTip(
							"拨打",
							"出现异常,当前购买会员卡失效,请联系客服",
							new TipDialogCallSeverListener());
				}
			}

			@Override
			public void onFail(SimpleAsyncTask task, String failreason) {
				super.onFail(task, failreason);
				mView.endLoading();
				mView.showSeriousTip(
						"拨打",
						"网络出现异常,当前购买会员卡失效,请联系客服",
						new TipDialogCallSeverListener());
			}
		}).execute();
	}

	/**
	 * Asks the server for the stock of every cart entry before payment; mModels must be a
	 * non-empty list of BookCarModel, because the trailing comma is cut with substring on the
	 * built string.
	 */
	@Override
	public void isStockAvaible() {
		StringBuilder stringBuilder = new StringBuilder();
		for (BaseModel model : mModels) {
			BookCarModel mBookCarModel = (BookCarModel) model;
			// Each category id is quoted and comma-joined; for example, ids 7 and 9 give '7','9'
			// once the last comma is cut.
			stringBuilder.append("'"+mBookCarModel.getCateID()+"',");
		}
		String ids = stringBuilder.toString().substring(0,stringBuilder.length()-1);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("ids", ids));
		QueueManager
				.getInstance()
				.push(new SimpleAsyncTask(
						"http://wechat.bookshop.example/wechat/bookApi/searchBookCount",
						nameValuePairs,
						new DefaultHttpExceptionListener(mView,
								new DefaultHttpExceptionListener.onHttpExceptionTypeOccurListener() {

									@Override
									public void onDismiss(String type) {
									}

									@Override
									public void onClick(String type) {
										isStockAvaible();
									}
								})).setonHttpAckListener(new DefaultHttpAckListener(null) {
							@Override
							public void onSuccess(SimpleAsyncTask task,
									String json) {
								Gson gson = new Gson();
								// Kept in a field so that generateBookOrder can read it later.
								mBookStockModels = gson.fromJson(json,
										new TypeToken<List<BookStockModel>>() {
										}.getType());

								if (mBookStockModels != null
										&& mBookStockModels.size() > 0) {
									StringBuilder temp = new StringBuilder();
									for (BookStockModel bookStockModel : mBookStockModels) {
										String bookCode = bookStockModel
												.getBookCode();
										// An entry with a null or empty book code counts as out of
										// stock and adds a line with its book name to the message.
										if (bookCode == null
												|| TextUtils.isEmpty(bookCode)) {
											temp.append(bookStockModel.getBookName()+"库存不足"+"\n");
										}
									}
									if (temp.length() > 0) {
										// Any shortage shows one combined dialog, and payment is
										// not started.
										mView.showSimpleTip("确定", temp.toString(), new DefaultFinishTipDialogListener(mView));
									} else {
										// Stock entries are paired with cart entries by position,
										// so the reply must list them in the same order and hold
										// at least as many as mModels; each gets its cart id for
										// the later cart deletion.
										for (int i = 0; i < mModels.size(); i++) {
											BookCarModel bookcarModel = (BookCarModel) mModels
													.get(i);
											mBookStockModels.get(i).setBookcarId(bookcarModel.getId());
										}
										
										// A price of zero from the view takes the free path; any
										// other price goes to payment.
										if(mView.getGoodsPrice() == 0){
											mView.payFreeBee();
										}else{
											mView.toPay();
										}
									}
								}
							}

							}).execute());
	}

	/**
	 * Set by isStockAvaible and null until that call succeeds; generateBookOrder and its success
	 * handler iterate it.
	 */
	private List<BookStockModel> mBookStockModels;

	/**
	 * Submits the borrow order from the stored stock list; for entries with category ids 7 and 9
	 * and codes A and B, ids is 7,9, bookCodes is A,B and cateIds is '7','9'. integralCount must
	 * parse as an int.
	 */
	@Override
	public void generateBookOrder(final String integralCount,
			String addressId, String orderNumber) {
		StringBuilder temp_ids = new StringBuilder();
		StringBuilder temp_bookCodes = new StringBuilder();
		StringBuilder temp_cateIds = new StringBuilder();
		for (BookStockModel model : mBookStockModels) {
			String cateId = model.getCateId();
			String bookCode = model.getBookCode();
			temp_ids.append(cateId + ",");
			temp_bookCodes.append(bookCode + ",");
			temp_cateIds.append("'"+cateId + "',");
		}
		String ids = temp_ids.substring(0, temp_ids.length() - 1);
		String bookCodes = temp_bookCodes.substring(0,
				temp_bookCodes.length() - 1);
		String cateIds = temp_cateIds.substring(0,
				temp_cateIds.length() - 1);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("memberId",
				FandouApplication.account.getId()));
		nameValuePairs.add(new BasicNameValuePair("ids", ids));
		nameValuePairs.add(new BasicNameValuePair("bookCodes", bookCodes));
		nameValuePairs.add(new BasicNameValuePair("cateIds", cateIds));
		nameValuePairs.add(new BasicNameValuePair("integral", integralCount));
		nameValuePairs.add(new BasicNameValuePair("addressId", addressId));
		nameValuePairs.add(new BasicNameValuePair("orderNumber", orderNumber));

		SimpleAsyncTask generateBookOrder = new SimpleAsyncTask(
				"http://wechat.bookshop.example/wechat/bookApi/saveBookOrder",
				nameValuePairs, null);

		generateBookOrder.setonHttpAckListener(new DefaultHttpAckListener(null) {
			@Override
			public void onSending(SimpleAsyncTask task) {
				mView.loadingNoCancel();
			}

			@Override
			public void onSuccess(SimpleAsyncTask task, String json) {
				mView.endLoading();
				// On success the ordered entries are removed from the cart, using the cart ids
				// attached in isStockAvaible, and then points are charged if any were used.
				if (json.equals("ok")) {
					StringBuilder mBuilder = new StringBuilder();
					for (BookStockModel model : mBookStockModels) {
						mBuilder.append(model.getBookcarId() + ",");
					}
					String deleteIds = mBuilder
							.substring(0, mBuilder.length() - 1);
					deleteBookCarInfo(deleteIds);
					int cost_vcCount = Integer.valueOf(integralCount);
					if(cost_vcCount != 0){
						consumeVC(integralCount + "");
					}else{
						mView.showPurOrBorSuccess();
					}
				} else if (json.equals("error")) {
					mView.showSeriousTip(
							"拨打",
							"当前操作失败,请联系客服",
							new TipDialogCallSeverListener());
				}
			}

			@Override
			public void onFail(SimpleAsyncTask task, String failreason){
				mView.endLoading();
				mView.showSeriousTip(
						"拨打",
						"当前操作失败,请联系客服",
						new TipDialogCallSeverListener());
			}
		});
		generateBookOrder.execute();
	}
	
	/**
	 * Deducts payment points for the member, with productId fixed at "0"; on "ok" it requests the
	 * account type again and shows success, which ends both the purchase flow and the borrow flow.
	 */
	private void consumeVC(String payment) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("memberId",FandouApplication.account.getId()));
		nameValuePairs.add(new BasicNameValuePair("payment",payment));
		nameValuePairs.add(new BasicNameValuePair("productId","0"));
		SimpleAsyncTask consumeVCTask = new SimpleAsyncTask(
				"http://wechat.bookshop.example/wechat/memberApi/consumptionMemberPayment",nameValuePairs, null);
		consumeVCTask.setonHttpAckListener(new DefaultHttpAckListener(null) {
			@Override
			public void onSending(SimpleAsyncTask task) {
				mView.loadingNoCancel();
			}

			@Override
			public void onSuccess(SimpleAsyncTask task, String json) {
				mView.endLoading();
				if (json.equals("ok")) {
					getAccountTypeNoTip(FandouApplication.account.getId());
					mView.showPurOrBorSuccess();
				} else if (json.equals("error")) {
					mView.showSeriousTip(
							"拨打",
							"当前操作失败,请联系客服",
							new TipDialogCallSeverListener());
				}
			}

			@Override
			public void onFail(SimpleAsyncTask task, String failreason) {
				mView.endLoading();
				mView.showSeriousTip(
						"拨打",
						"当前操作失败,请联系客服",
						new TipDialogCallSeverListener());
			}
		}).execute();
	}

	/**
	 * Removes cart rows given as comma-separated cart ids, queued through QueueManager with the
	 * view handed to the default listener.
	 */
	public void deleteBookCarInfo(String ids) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("ids", ids));
		QueueManager
				.getInstance()
				.push(new SimpleAsyncTask(
						"http://wechat.bookshop.example/wechat/bookApi/deleteShoppingCart",
						nameValuePairs, null).setonHttpAckListener(
						new DefaultHttpAckListener(mView) {
							@Override
							public void onSuccess(SimpleAsyncTask task,
									String json) {
								super.onSuccess(task, json);
								if (json.equals("ok")) {

								}
							}
						}).execute());
	}
	
}
