/*
 * Register view: shows a plain info tip, enters the getting-verify mode, and moves to the
 * set-password step.
 */
package com.velnoro.viewinterface;

public interface IRegisterView extends BaseInterface
{
	void showTip(String info);
	void showGettingVerifyMode();
	void toRegisterSetPWDStep();
}
