/*
 * Log-in screen view, adding only a callback for successful log-in to the base operations.
 */
package com.velnoro.viewinterface;

public interface ILogInView extends BaseInterface
{
	void showLogInSuccess();
}
