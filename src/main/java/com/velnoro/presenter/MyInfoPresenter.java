/*
 * Shows the nickname and mobile of the application-wide account; with no account set, the view is
 * left untouched. The head icon URL is always passed as null.
 */
package com.velnoro.presenter;

import com.velnoro.application.FandouApplication;
import com.velnoro.model.AccountModel;
import com.velnoro.presenterinterface.IMyInfoPresenter;
import com.velnoro.viewinterface.IMyInfoView;

public class MyInfoPresenter implements IMyInfoPresenter {

	private IMyInfoView mView;
	
	public MyInfoPresenter(IMyInfoView mView) {
		this.mView=mView;
	}
	
	@Override
	public void getMyInfo() {
		
		AccountModel mAccountModel=FandouApplication.account;
		if(mAccountModel!=null){
			String username =mAccountModel.getNickName();
			String phone=mAccountModel.getMobile();
			String headIconUrl=null;
			mView.showMyInfo(username, phone, headIconUrl);
		}
		
	}

}
