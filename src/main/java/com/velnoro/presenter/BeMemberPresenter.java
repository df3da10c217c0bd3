/*
 * Lists the purchasable member card types for an activity that implements IBeMemberView. If the
 * account type is still unknown, it only requests it through the inherited with-tip fetch.
 * Otherwise it reads the card types from the membertype.txt asset as a JSON list and hands the
 * view an adapter over them.
 */
package com.velnoro.presenter;

import android.app.Activity;
import android.content.Context;

import com.velnoro.adapter.PurchaseMemberInfoAdapter;
import com.velnoro.application.FandouApplication;
import com.velnoro.model.AccountTypeModel;
import com.velnoro.model.MemberTypeModel;
import com.velnoro.presenterinterface.IBeMemberPresenter;
import com.velnoro.util.FileUtil;
import com.velnoro.viewinterface.IBeMemberView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class BeMemberPresenter extends AccountTypePresenter implements
		IBeMemberPresenter {
	private IBeMemberView mView;
	private Context mContext;
	private List<MemberTypeModel> mModels;

	public BeMemberPresenter(Activity activity) {
		super((IBeMemberView) activity);
		mContext = activity;
		mView = (IBeMemberView) activity;
	}

	@Override
	public void getBememberInfo() {
		AccountTypeModel model = FandouApplication.account.getAccountType();
		if (model == null) {
			getAccountTypeWithTip(FandouApplication.account.getId());
		} else {
			String json = FileUtil.getAssetTxTcontent("membertype.txt");
			mModels = new Gson().fromJson(json,
					new TypeToken<List<MemberTypeModel>>() {
					}.getType());
			mView.showMemberCardInfo(new PurchaseMemberInfoAdapter(mContext,
					mModels));
		}

	}

	/**
	 * Only valid after getBememberInfo has taken its else branch; before that mModels is null. pos
	 * must lie between 0 and size-1.
	 */
	@Override
	public MemberTypeModel getSpecialMemberType(int pos) {
		return mModels.get(pos);
	}

}
