/*
 * Keeps the me-screen view passed in and adds no behaviour of its own.
 */
package com.velnoro.presenter;

import com.velnoro.presenterinterface.IMePresenter;
import com.velnoro.viewinterface.IMeView;

public class Mepresenter implements IMePresenter {
	
	@SuppressWarnings("unused")
	private IMeView mView;
	
	public Mepresenter(IMeView mView) {
		this.mView=mView;
	}
	
}
