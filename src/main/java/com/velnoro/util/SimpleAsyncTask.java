/*
 * Posts form parameters to a URL on a background thread through HttpUtil.doPost, then routes the
 * reply on the UI thread. doPost returns either a body or one of four HttpUtil error markers. Each
 * marker fires, in order, the exception listener, the ack listener's onFail and the reconnect
 * listener, skipping any that are null. A normal body is cut down to the value of its first known
 * JSON key before onSuccess. The ack listener must be attached before execute, because
 * onPreExecute already reads it.
 */
package com.velnoro.util;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.velnoro.listener.OnHttpExceptionListener;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SimpleAsyncTask extends AsyncTask<String, Void, String>{

	private List<NameValuePair> params;
	private String url;
	private onHttpAckListener mAckListener;
	private OnHttpExceptionListener mExceptionListener;
	private onAutoReconnectListener mAutoReconnectListener;
	
    
	/**
	 * The url and params are kept here and read in doInBackground.
	 */
	public SimpleAsyncTask(String url, List<NameValuePair> params,OnHttpExceptionListener mExceptionListener) {
		this.url = url;
		this.params = params;
		this.mExceptionListener=mExceptionListener;
	}

	/**
	 * Replaces AsyncTask's varargs execute with a no-argument call that returns this, so
	 * construction, setonHttpAckListener and execute chain. AsyncTask runs each instance once, so
	 * a retry needs a new task.
	 */
	public SimpleAsyncTask execute() {
		super.execute();
		return this;
	}
	
	/**
	 * Passes true, so a running worker thread is interrupted. AsyncTask then calls onCancelled
	 * instead of onPostExecute, and that reports onCancel to the ack listener.
	 */
	public void cancel(){
		super.cancel(true);
	}
	

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (mAckListener!=null) {
			mAckListener.onCancel(this);
		}
	}
	

	@Override
	protected void onPreExecute() {
		if (mAckListener!=null) {
			mAckListener.onSending(this);
		}
	}
	

	@Override
	protected String doInBackground(String... params) {
		return HttpUtil.doPost(url, this.params);
	}
	

	private final String Tag_INFOLIST="infoList";
	private final String Tag_STATUS="status";
	private final String Tag_FILELIST="fileList";
	private final String Tag_DATA="data";
	@Override
	protected void onPostExecute(String result) {
		// A null result is dropped silently and calls no listener at all.
		if (result == null) {
			return;
		}
		if(TextUtils.isEmpty(result)){  //如果返回资源为空
			if (mAckListener!=null) {
				mAckListener.onFail(this, "资源不见了");
			}
		}else {
			// The markers are matched with equals, so a body whose text equals a marker string is
			// handled as that error.
			if(result.equals(HttpUtil.HTTP_EXCEPTION_CONNECTTIMEOUT)){
				if(mExceptionListener!=null) mExceptionListener.onConnectTimeOut();
				if (mAckListener!=null) 
					mAckListener.onFail(this, HttpUtil.HTTP_EXCEPTION_CONNECTTIMEOUT);
				if(mAutoReconnectListener!=null) mAutoReconnectListener.onAutoReconnect();
				
			}else if(result.equals(HttpUtil.HTTP_EXCEPTION_SOCKETTIMEOUT)){
				if(mExceptionListener!=null) mExceptionListener.onSocketTimeOut();
				if (mAckListener!=null)
					mAckListener.onFail(this, HttpUtil.HTTP_EXCEPTION_SOCKETTIMEOUT);
				if(mAutoReconnectListener!=null) mAutoReconnectListener.onAutoReconnect();
				
			}else if(result.equals(HttpUtil.HTTP_EXCEPTION_UNKNOWHOSTEXCEPTION)){
				if(mExceptionListener!=null)mExceptionListener.onUnKnowHostException();
				if (mAckListener!=null)
					mAckListener.onFail(this, HttpUtil.HTTP_EXCEPTION_UNKNOWHOSTEXCEPTION);
				if(mAutoReconnectListener!=null) mAutoReconnectListener.onAutoReconnect();
				
			}else if(result.equals(HttpUtil.HTTP_EXCEPTION_EXCEPTION)){
				if(mExceptionListener!=null)mExceptionListener.onException();
				if (mAckListener!=null)
					mAckListener.onFail(this, HttpUtil.HTTP_EXCEPTION_EXCEPTION);
				if(mAutoReconnectListener!=null) mAutoReconnectListener.onAutoReconnect();
				
			}else {   //如果返回成功同时，结果不为空
				if (mAckListener!=null) {
					try {
						// Keys are checked in this order: infoList, status, fileList, data. The first
						// top-level key found wins; a word met only inside a value is no key. A body
						// holding one of the words must be a JSON object.
						// The body is read once, and only when it holds one of the words.
						JSONObject json=new JSONObject();
						if(result.contains(Tag_INFOLIST)||result.contains(Tag_STATUS)||result.contains(Tag_FILELIST)||result.contains(Tag_DATA))
							json=new JSONObject(result);
						// Example: {"status":"1","data":"x"} passes "1", since status is checked
						// before data; {"infoList":[1,2]} passes the array text [1,2].
						if(json.has(Tag_INFOLIST))
					    	result=json.getJSONArray(Tag_INFOLIST).toString();
						else if(json.has(Tag_STATUS))
							result=json.getString(Tag_STATUS);
						else if(json.has(Tag_FILELIST)){
							result=json.getString(Tag_FILELIST);
						}else if(json.has(Tag_DATA)){
							result=json.getString(Tag_DATA);
						}
						// If no key matched, the raw body is passed on. A body that can't be read
						// fires onFail.
						mAckListener.onSuccess(this, result);
					} catch (JSONException e) {
						e.printStackTrace();
						// Any parse or type error, such as infoList holding something other than
						// an array, reaches onFail with this fixed text.
						mAckListener.onFail(this, "数据格式错误");
					}
				}
			}
		}
	}
	
	
	//设置监听器
	public SimpleAsyncTask setonHttpAckListener(onHttpAckListener mAckListener) {
		this.mAckListener = mAckListener;
		return this;
	}
	
	
	//发送回调接口
	public interface onHttpAckListener{
		void onCancel(SimpleAsyncTask task);
		void onSending(SimpleAsyncTask task);
		void onSuccess(SimpleAsyncTask task,String result);
		void onFail(SimpleAsyncTask task,String info);
	}
	
	//自动重连接口
	public interface onAutoReconnectListener{
		void onAutoReconnect();
	}
}
