/*
 * Settings screen view, adding only toMeIntent to the base operations.
 */
package com.velnoro.viewinterface;

public interface IMySettingView extends BaseInterface
{
	void toMeIntent();
}
