/*
 * 喜马拉雅开放平台 SDK 的替身 (stand-in for the Ximalaya open SDK's datatrasfer.IDataCallBack),
 * written for this project from its caller (ISBNPresenter); not the vendor's code.
 */
package com.ximalaya.ting.android.opensdk.datatrasfer;

/**
 * 请求结果回调，在主线程回调
 */
public interface IDataCallBack<T> {

	void onSuccess(T object);

	void onError(int code, String message);
}
