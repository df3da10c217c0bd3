/*
 * Shows the card that the logged-in account holds by matching the account's member title against a
 * card list stored as JSON in the asset membertype.txt. The view receives the card title, a
 * deposit and annual fee line, the card rights and the validity end date. When the account type is
 * not loaded yet, it asks the inherited presenter to fetch it with a tip instead of showing
 * anything.
 */
package com.velnoro.presenter;

import com.velnoro.application.FandouApplication;
import com.velnoro.model.AccountTypeModel;
import com.velnoro.model.MemberTypeModel;
import com.velnoro.presenterinterface.IPurchaseMemberRecordPresenter;
import com.velnoro.util.FileUtil;
import com.velnoro.viewinterface.IPurchaseMemberRecordView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class PurchaseMemberRecordPresenter extends AccountTypePresenter implements IPurchaseMemberRecordPresenter {
	private IPurchaseMemberRecordView mView;
	private List<MemberTypeModel> mModels;

	public PurchaseMemberRecordPresenter(IPurchaseMemberRecordView view) {
		super(view);
		this.mView = view;
	}

	@Override
	public void getPurchaseMemberRecord() {
		AccountTypeModel mAccountTypeModel = FandouApplication.account
				.getAccountType();
		if (mAccountTypeModel != null) {
			String memberType = mAccountTypeModel.getMemberType();
			String memberInfoText = FileUtil.getAssetTxTcontent("membertype.txt");
			Gson mGson = new Gson();
			mModels = mGson.fromJson(memberInfoText,
					new TypeToken<List<MemberTypeModel>>() {
					}.getType());
			MemberTypeModel mMemberTypeModel = null;
			// Matching uses the exact title string; if no card matches, nothing is shown.
			for (MemberTypeModel model : mModels) {
				String typemodelString = model.getTitle();
				if (typemodelString.equals(memberType)) {
					mMemberTypeModel = model;
					break;
				}
			}

			if (mMemberTypeModel != null) {
				// The price line is built from the card's deposit and annual cost, and the
				// validity line from the account's end date.
				mView.showPurchaseMemberRecordInfo(
						mMemberTypeModel.getTitle(), "押金:￥"
								+ mMemberTypeModel.getDeposit() + "+年费:￥"
								+ mMemberTypeModel.getCost(),
						mMemberTypeModel.getRight(), "有效期:"
								+ FandouApplication.account.getAccountType()
										.getEndDate());
			}
		}else{
			getAccountTypeWithTip(FandouApplication.account.getId());
		}
	}
	
	
}
