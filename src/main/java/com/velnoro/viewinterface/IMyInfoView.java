package com.velnoro.viewinterface;

/**
 * My info screen view: shows the nick name, phone number and head icon url.
 */
public interface IMyInfoView extends BaseInterface
{
	void showMyInfo(String nickName, String phone, String headIconUrl);
}
