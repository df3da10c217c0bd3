package com.velnoro.viewinterface;

import android.widget.BaseAdapter;

/**
 * My VC screen view: the VC balance and the VC record adapter.
 */
public interface IMyVCView extends BaseInterface
{
	void showMyVCInfo(String myvc);
	void showMyVCDetailInfo(BaseAdapter mAdapter);
}
