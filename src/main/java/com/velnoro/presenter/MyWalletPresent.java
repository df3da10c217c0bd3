/*
 * Fills the wallet screen from the account type cached on the application's account. If that type
 * is missing, it only asks the base class to fetch it and shows nothing.
 */
package com.velnoro.presenter;

import com.velnoro.application.FandouApplication;
import com.velnoro.constant.C;
import com.velnoro.model.AccountTypeModel;
import com.velnoro.presenterinterface.IMyWalletPresenter;
import com.velnoro.viewinterface.IMyWalletView;

/**
 * 我的钱包presenter
 *
 */
public class MyWalletPresent extends AccountTypePresenter implements IMyWalletPresenter {

	private IMyWalletView mView;
	public MyWalletPresent(IMyWalletView view) {
		super(view);
		this.mView = view;
	}

	/**
	 * 获取我的钱包信息
	 */
	@Override
	public void getMyWalletInfo() {
		AccountTypeModel model = FandouApplication.account.getAccountType();
		if (model == null) {
			getAccountTypeWithTip(FandouApplication.account.getId());
		} else {
			// These empty defaults are what the view receives for any field the branch below does
			// not set.
			String vcStr = "";
			String levelStr = "";
			String expDateStr = "";
			String couponStr = "";
			String depositStr = "";
			if (model != null) {
				vcStr = model.getIntegralCount() + "豆币";
				levelStr = model.getMemberType();
				// Gold and platinum members get their end date and the fixed deposit constant,
				// with the coupon left empty. Every other type gets no expiry, "无押金" and "无包邮卷".
				if (model.getMemberType().equals("金卡会员") || model.getMemberType().equals("白金会员")) {
					expDateStr = model.getEndDate();
					depositStr = C.MEMTYPE_MEMBER_DEPOSIT + "";
				} else {
					depositStr = "无押金";
					couponStr = "无包邮卷";
				}
			}
			mView.showMyWalletInfo(vcStr, levelStr, expDateStr, couponStr, depositStr);
		}

	}

}
