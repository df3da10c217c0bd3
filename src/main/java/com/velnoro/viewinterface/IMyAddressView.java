package com.velnoro.viewinterface;

import android.widget.BaseAdapter;

import com.velnoro.model.AddressModel;

/**
 * My address screen view: address list adapter and going to modify one address.
 */
public interface IMyAddressView extends BaseInterface
{
	void showMyAddressInfo(BaseAdapter mAdapter);
	void toModfiyAddressIntent(AddressModel model);
}
