/*
 * Loads the user agreement text from the asset useragreement.txt and hands it straight to the
 * view.
 */
package com.velnoro.presenter;

import com.velnoro.presenterinterface.IProcotolPresenter;
import com.velnoro.util.FileUtil;
import com.velnoro.viewinterface.IProcotolView;

public class ProcotolPresenter implements IProcotolPresenter {
	private IProcotolView mView;
	public ProcotolPresenter(IProcotolView view) {
		this.mView = view;
	}
	@Override
	public void getProcotolInfo() {
		mView.showProcotolInfo(FileUtil.getAssetTxTcontent("useragreement.txt"));
	}
}
