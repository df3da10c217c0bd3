/*
 * Fetches the member's saved addresses and shows them in an adapter with one address marked as
 * selected. The Activity is cast to IChooseAddressView, so it must implement that interface. Each
 * call clears the previous list and queues a request carrying memberId. A non-empty reply gets a
 * new adapter and receives the requested addressId through setSelected, while an empty reply shows
 * an empty page. On failure, dismissing the error closes the view and clicking it retries with the
 * same id.
 */
package com.velnoro.presenter;

import android.app.Activity;
import android.content.Context;

import com.velnoro.adapter.ChooseAddressInfoAdapter;
import com.velnoro.application.FandouApplication;
import com.velnoro.listener.DefaultHttpAckListener;
import com.velnoro.listener.DefaultHttpExceptionListener;
import com.velnoro.model.AddressModel;
import com.velnoro.presenterinterface.IChooseAddressPresenter;
import com.velnoro.queue.QueueManager;
import com.velnoro.util.SimpleAsyncTask;
import com.velnoro.viewinterface.IChooseAddressView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 选择地址Presenter
 * 
 */
public class ChooseAddressPresenter implements IChooseAddressPresenter {

	private Context mContext;
	private IChooseAddressView mView;
	/**
	 * Holds the last parsed address list; it is cleared when a call starts and replaced when the
	 * reply arrives.
	 */
	private List<AddressModel> mModels;
	/**
	 * A new adapter is created on every successful non-empty reply, so this field always refers to
	 * the newest one.
	 */
	private ChooseAddressInfoAdapter mAdapter;

	public ChooseAddressPresenter(Activity mActivity) {
		mContext = mActivity;
		mView = (IChooseAddressView) mContext;
	}

	@Override
	public void getChooseAddressInfo(final int addressId) {

		// The list is null until the first reply, so clearing happens only after a previous load.
		if (mModels != null) {
			mModels.clear();
		}

		List<NameValuePair> parameter = new ArrayList<NameValuePair>();
		// The member id is read from the global account while the request is being built.
		parameter.add(new BasicNameValuePair("memberId",
				FandouApplication.account.getId()));
		QueueManager.getInstance().push(
				new SimpleAsyncTask("http://api.shop.example/wechat/api/addressManager", parameter,
						new DefaultHttpExceptionListener(mView,
								new DefaultHttpExceptionListener.onHttpExceptionTypeOccurListener() {

									@Override
									public void onDismiss(String exceptionType) {
										mView.finishSelf();
									}

									@Override
									public void onClick(String exceptionType) {
										getChooseAddressInfo(addressId);
									}

								})).setonHttpAckListener(
						new DefaultHttpAckListener(mView) {

							@Override
							public void onSuccess(SimpleAsyncTask asyncTask,
									String result) {
								super.onSuccess(asyncTask, result);

								mModels = new Gson()
										.fromJson(
												result,
												new TypeToken<List<AddressModel>>() {
												}.getType());

								if (mModels != null && mModels.size() > 0) {
									mAdapter = new ChooseAddressInfoAdapter(
											mContext, mModels);
									// Each new adapter gets the addressId passed to this call, and
									// the same id is passed again on a retry.
									mAdapter.setSelected(addressId);
									mView.showMyAddress(mAdapter);
								} else {
									// A null or empty reply shows the empty page instead of an
									// adapter.
									mView.showEmptyPage("不存在地址信息");
								}
							}
						}).execute());
	}
}
