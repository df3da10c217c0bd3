package com.velnoro.viewinterface;

import android.widget.BaseAdapter;

/**
 * Order screen view: goods count and price, goods adapter, default address, payment and result.
 */
public interface IOrderDeteminationView extends BaseInterface
{
	void showOrderDeteminationInfo(int count, int myvc, float price, float postPrice, boolean isNeedShipping);
	void showGoodsInfo(BaseAdapter mAdapter);
	void showDefaultAddress(String addressId, String receiver, String phone, String address);
	void showEmptyAddressTip();
	void hideEmptyAddressTip();
	void toPay();
	void showPurOrBorSuccess();
	float getGoodsPrice();
	void payFreeBee();
}
