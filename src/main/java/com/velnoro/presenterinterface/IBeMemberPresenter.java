/*
 * Presenter contract that loads buyable cards and returns the card at a given index.
 */
package com.velnoro.presenterinterface;

import com.velnoro.model.MemberTypeModel;

public interface IBeMemberPresenter {

	/**
	 * 获取可购买的会员卡信息
	 */
	void getBememberInfo();

	/**
	 * 获取指定位置的会员卡类型
	 */
	MemberTypeModel getSpecialMemberType(int pos);
}
