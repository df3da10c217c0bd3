package com.velnoro.viewinterface;

/**
 * My info screen view: shows the nick name, name and email strings.
 */
public interface IMyInfoView extends BaseInterface
{
	void showMyInfo(String nickName, String name, String email);
}
