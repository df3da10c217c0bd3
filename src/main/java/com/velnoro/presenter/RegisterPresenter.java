/*
 * Drives phone-number registration. isHadRegister asks the server whether the number exists. A "0"
 * reply triggers getVerifyCode, which requests an SMS code, and switches the view to its verify
 * mode. Verify then fetches the code the server issued for that phone and compares it with what
 * the user typed before moving to the password step. Each request is pushed onto QueueManager, and
 * a failed request can be retried with the same arguments from the error dialog.
 */
package com.velnoro.presenter;

import android.net.Uri;

import com.velnoro.listener.DefaultHttpAckListener;
import com.velnoro.listener.DefaultHttpExceptionListener;
import com.velnoro.presenterinterface.IRegisterPresenter;
import com.velnoro.queue.QueueManager;
import com.velnoro.util.SimpleAsyncTask;
import com.velnoro.viewinterface.IRegisterView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterPresenter implements IRegisterPresenter {

	private IRegisterView mView;

	public RegisterPresenter(IRegisterView mView) {
		this.mView = mView;
	}

	/**
	 * Fire-and-forget: no listeners are attached, so the view gets no feedback on success or
	 * failure. The phone number is URL-encoded into the query.
	 */
	public void getVerifyCode(String phone) {
		SimpleAsyncTask task = new SimpleAsyncTask(
				"http://service.example/wechat//member/addCody" + "?mobile=" + Uri.encode(phone),
				null, null);
		QueueManager.getInstance().push(task.execute());
	}

	@Override
	public void Verify(final String phone, final String code) {
		SimpleAsyncTask task = new SimpleAsyncTask("http://service.example/wechat/member/getCody"
                + "?mobile=" + Uri.encode(phone), null, new DefaultHttpExceptionListener(
				mView, new DefaultHttpExceptionListener.onHttpExceptionTypeOccurListener() {

					// Dismissing the error dialog does nothing, so the user stays on the
					// registration screen.
					@Override
					public void onDismiss(String type) {
					}

					@Override
					public void onClick(String type) {
						Verify(phone, code);
					}
				}));
		task.setonHttpAckListener(new DefaultHttpAckListener(mView) {

			@Override
			public void onSuccess(SimpleAsyncTask task, String json) {
				super.onSuccess(task, json);
				String sendcode = "";
				try {
					// A reply without a "code" string is only printed and not rethrown, so the
					// comparison below still runs.
					sendcode = new JSONObject(json).getString("code");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The code the server returns for this phone is compared on the device with the
				// one the user entered. Only an exact string match moves on.
				if (sendcode.equals(code)) {
					mView.toRegisterSetPWDStep();
				} else {
					mView.showTip("验证失败");
				}
			}
		});
		QueueManager.getInstance().push(task.execute());
	}

	@Override
	public void isHadRegister(final String phone) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		BasicNameValuePair bnvp = new BasicNameValuePair("mobile", phone);
		list.add(bnvp);
		SimpleAsyncTask task = new SimpleAsyncTask(
				"http://service.example/wechat/memberApi/searchMemberByMobile", list,
				new DefaultHttpExceptionListener(mView,
						new DefaultHttpExceptionListener.onHttpExceptionTypeOccurListener() {
							@Override
							public void onDismiss(String type) {
							}

							@Override
							public void onClick(String type) {
								isHadRegister(phone);
							}
						}));

		task.setonHttpAckListener(new DefaultHttpAckListener(mView) {

			@Override
			public void onSuccess(SimpleAsyncTask task, String json) {
				super.onSuccess(task, json);
				// The server answers "1" for an existing number and "0" for a new one. Any other
				// reply produces no visible change.
				if (json.equals("1")) {
					// just tip
					mView.showTip("该手机号码已注册");
				} else if (json.equals("0")) {
					// request verify
					getVerifyCode(phone);
					mView.showGettingVerifyMode();
				}
			}
		});
		QueueManager.getInstance().push(task.execute());
	}
}
