package com.velnoro.viewinterface;

import android.widget.BaseAdapter;

/**
 * Choose address screen view: displays the addresses through the supplied adapter.
 */
public interface IChooseAddressView extends BaseInterface
{
	void showMyAddress(BaseAdapter mAdapter);
}
