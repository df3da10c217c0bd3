/*
 * Callbacks for four HTTP failures: socket timeout, connect timeout, general exception and unknown
 * host.
 */
package com.velnoro.listener;

public interface OnHttpExceptionListener {
	  void onSocketTimeOut();
	  void onConnectTimeOut();
	  void onException();
	  void onUnKnowHostException();
}
