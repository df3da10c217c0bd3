/*
 * Coupon screen view: its list content arrives as a BaseAdapter.
 */
package com.velnoro.viewinterface;

import android.widget.BaseAdapter;

public interface IMyCouponView extends BaseInterface
{
	void showMyCouponInfo(BaseAdapter mAdapter);
}
