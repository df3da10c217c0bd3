/*
 * Presenter contract for loading the details of one given membership card type.
 */
package com.velnoro.presenterinterface;

import com.velnoro.model.MemberTypeModel;

public interface IBeMemDetailPresenter {

	/**
	 * 获取会员卡详情信息
	 */
	void getMemberTypeDetailInfo(MemberTypeModel model);
}
