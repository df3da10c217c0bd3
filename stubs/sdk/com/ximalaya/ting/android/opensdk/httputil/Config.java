/*
 * 喜马拉雅开放平台 SDK 的替身 (stand-in for the Ximalaya open SDK's httputil.Config),
 * written for this project from its caller (FandouApplication); not the vendor's code.
 */
package com.ximalaya.ting.android.opensdk.httputil;

/**
 * 网络配置：连接与读取超时（毫秒）
 */
public class Config {

	public int connectionTimeOut;
	public int readTimeOut;
}
