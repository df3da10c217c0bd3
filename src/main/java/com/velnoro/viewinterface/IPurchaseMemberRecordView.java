package com.velnoro.viewinterface;

/**
 * Purchase member record view: price time, period from and to, and state.
 */
public interface IPurchaseMemberRecordView extends BaseInterface
{
	void showPurchaseMemberRecordInfo(String priceTime, String fromTime, String toTime, String state);
}
