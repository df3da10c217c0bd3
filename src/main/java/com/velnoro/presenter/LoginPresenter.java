/*
 * Logs a member in with two chained requests queued through the shared QueueManager. verify posts
 * the phone and password, and only an "ok" reply leads to getMemberInfo, which fetches the member
 * record by phone. A parsed record becomes the application-wide account, its id goes to the
 * inherited getAccountTypeNoTip, and the phone is saved to shared preferences. A login message is
 * then registered and fragments are notified before the view reports success. On a network error
 * either request can be retried with its original arguments, or dismissing the error closes the
 * view.
 */
package com.velnoro.presenter;

import com.velnoro.application.FandouApplication;
import com.velnoro.listener.DefaultHttpAckListener;
import com.velnoro.listener.DefaultHttpExceptionListener;
import com.velnoro.model.AccountModel;
import com.velnoro.presenterinterface.ILoginPresenter;
import com.velnoro.queue.Message;
import com.velnoro.queue.NotifyManager;
import com.velnoro.queue.QueueManager;
import com.velnoro.util.SharedPrefenceUtil;
import com.velnoro.util.SimpleAsyncTask;
import com.velnoro.viewinterface.ILogInView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginPresenter extends AccountTypePresenter implements ILoginPresenter {

	private final String LOGIN_FAIL="验证失败";
	
	private ILogInView mView;
	
	public LoginPresenter(ILogInView login) {
		super(null);
		mView=login;
	}
	

	@Override
	public void verify(final String phone, final String password) {
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("account", phone));
		params.add(new BasicNameValuePair("pwd", password));
		
		QueueManager.getInstance().push(new SimpleAsyncTask("https://shop.example/wechat/memberApi/login", params, 
				new DefaultHttpExceptionListener(mView,
						new DefaultHttpExceptionListener.onHttpExceptionTypeOccurListener(){

							@Override
							public void onClick(String flag) {
								// Retry re-enters verify with the same credentials, which queues a
								// fresh task.
								verify(phone, password);
							}

							@Override
							public void onDismiss(String flag) {
								mView.finishSelf();	
							}
					
				})
			).setonHttpAckListener(new DefaultHttpAckListener(mView){

			@Override
			public void onSuccess(SimpleAsyncTask asyncTask,String data) {
				super.onSuccess(asyncTask,data);
				// A reply other than "ok" or "error" matches neither branch, so the view gets no
				// tip at all.
				if(data.equals("ok")){
					getMemberInfo(phone);
				}else if(data.equals("error")){
					mView.showTip(LOGIN_FAIL, null);
				}
			}
		}).execute());
	}


	public void getMemberInfo(final String phone) {
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mobile", phone));
		
		QueueManager.getInstance().push(new SimpleAsyncTask("http://shop.example/wechat/memberApi/getMember", params, 
				new DefaultHttpExceptionListener(mView,
						new DefaultHttpExceptionListener.onHttpExceptionTypeOccurListener(){

							@Override
							public void onDismiss(String flag) {
								mView.finishSelf();
							}

							@Override
							public void onClick(String flag) {
								getMemberInfo(phone);
							}
					
				})
			).setonHttpAckListener(new DefaultHttpAckListener(mView){

			@Override
			public void onSuccess(SimpleAsyncTask asyncTask, String data) {
				super.onSuccess(asyncTask, data);
				Gson gson=new Gson();
				// Gson gives null for an empty body and an empty list for "[]"; either way the
				// size check skips the whole login step.
				List<AccountModel> mModels=gson.fromJson(data, new TypeToken<List<AccountModel>>(){}.getType());
				if(mModels!=null&&mModels.size()>0){
					// Only the first record is used, and it is stored before the message and
					// notification below, so anything they start already sees the new member.
					FandouApplication.account=mModels.get(0);
					getAccountTypeNoTip(mModels.get(0).getId());
					SharedPrefenceUtil.getInstance().put(
						"SHARED_TAG_USERNAME", phone);
					
					QueueManager.getInstance().registerMessage(new Message("MESSAGE_LOGIN", null));
					NotifyManager.getInstance().notifiyAllFragment();
					mView.showLogInSuccess();
				}
			}
			
		}).execute());
		
	}

}
