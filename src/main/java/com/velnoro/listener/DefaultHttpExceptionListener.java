/*
 * Turns each of the four HTTP failure callbacks into a retry tip on the view. It ends loading,
 * shows the matching message with a retry action and records the HttpUtil failure type in TYPE.
 * The dialog's action or dismiss is then passed to the optional onHttpExceptionTypeOccurListener
 * along with that stored TYPE.
 */
package com.velnoro.listener;

import com.velnoro.util.HttpUtil;
import com.velnoro.view.TipDialog;
import com.velnoro.viewinterface.BaseInterface;

public class DefaultHttpExceptionListener implements OnHttpExceptionListener,TipDialog.onActionClickListener{
	
	private final String RESPONCETIMEOUT = "服务器响应超时";
	private final String REQUESTTIMEOUT = "连接超时,请检查网络是否正常";
	private final String EXCEPTION = "连接异常,请检查网络是否正常";
	private final String CONNECTIONFAIL = "无法连接服务器";
	
	private final String ACTION = "重试";
	
	private BaseInterface mView;
	/**
	 * Keeps only the latest failure, so a second failure before the tip is answered overwrites it.
	 * With a null view it is never assigned, and the listener would then receive null.
	 */
	private String TYPE;
	
	private onHttpExceptionTypeOccurListener mHttpExceptionTypeOccurListener;
	
	public DefaultHttpExceptionListener(BaseInterface mView,
										onHttpExceptionTypeOccurListener mListener) {
		super();
		this.mView = mView;
		mHttpExceptionTypeOccurListener = mListener;
	}

	@Override
	public void onSocketTimeOut() {
		if(mView != null){
			mView.endLoading();
			mView.showTip(ACTION, RESPONCETIMEOUT, this);
			TYPE = HttpUtil.HTTP_EXCEPTION_SOCKETTIMEOUT;
		}
	}

	@Override
	public void onConnectTimeOut() {
		if(mView != null){
			mView.endLoading();
			mView.showTip(ACTION, REQUESTTIMEOUT, this);
			TYPE = HttpUtil.HTTP_EXCEPTION_CONNECTTIMEOUT;
		}
	}

	@Override
	public void onException() {
		if(mView != null){
			mView.endLoading();
			mView.showTip(ACTION, EXCEPTION, this);
			TYPE = HttpUtil.HTTP_EXCEPTION_EXCEPTION;
		}
	}

	@Override
	public void onUnKnowHostException() {
		if(mView != null){
			mView.endLoading();
			mView.showTip(ACTION, CONNECTIONFAIL, this);
			TYPE = HttpUtil.HTTP_EXCEPTION_UNKNOWHOSTEXCEPTION;
		}
	}

	@Override
	public void onClickAction(int label) {
		// The label is ignored: any action click reports the stored TYPE.
		if(mHttpExceptionTypeOccurListener != null){
			mHttpExceptionTypeOccurListener.onClick(TYPE);
		}
	}

	@Override
	public void onDismissAction() {
		if(mHttpExceptionTypeOccurListener != null){
			mHttpExceptionTypeOccurListener.onDismiss(TYPE);
		}
	}
	
	public interface onHttpExceptionTypeOccurListener {
		
		/**
		 * @param TYPE the type of the HTTP exception that occurred
		 */
		void onClick(String TYPE);
		
		/**
		 * @param TYPE the type of the HTTP exception that occurred
		 */
		void onDismiss(String TYPE);
	}

}
