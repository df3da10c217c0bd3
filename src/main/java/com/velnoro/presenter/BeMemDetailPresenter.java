/*
 * Turns a MemberTypeModel into what the detail view shows: a logo number picked by card type, plus
 * the right, deposit, cost and expiry fields.
 */
package com.velnoro.presenter;

import com.velnoro.constant.C;
import com.velnoro.model.MemberTypeModel;
import com.velnoro.presenterinterface.IBeMemDetailPresenter;
import com.velnoro.viewinterface.IBeMemDetailView;

public class BeMemDetailPresenter implements IBeMemDetailPresenter {
	private IBeMemDetailView mView;

	public BeMemDetailPresenter(IBeMemDetailView view) {
		mView = view;
	}

	@Override
	public void getMemberTypeDetailInfo(MemberTypeModel model) {
		// A null model shows nothing. A type matching neither the gold nor the diamond constant
		// leaves the logo at 0.
		if (model != null) {
			int logo = 0;
			if (model.getType() == C.MEMTYPE_TYPE_GOLDCARD.intValue()) {
				logo = 2130837573;

			} else if (model.getType() == C.MEMTYPE_TYPE_DIAMONDCARD.intValue()) {
				logo = 2130837572;
			}
			mView.showDetailInfo(logo, model.getRight(), model.getDeposit(),
					model.getCost(), model.getExpiryData());
		}

	}

}
