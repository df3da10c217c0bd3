package com.velnoro.viewinterface;

import android.widget.BaseAdapter;

/**
 * Buy VC screen view: the VC packages adapter and the purchase success.
 */
public interface IPurchaseVCView extends BaseInterface
{
	void showPurchaseVCInfo(BaseAdapter mAdapter);
	void purchaseVCSuccess();
}
