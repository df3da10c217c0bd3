package com.velnoro.viewinterface;

/**
 * Purchase member record view: member type, cost, right and end date.
 */
public interface IPurchaseMemberRecordView extends BaseInterface
{
	void showPurchaseMemberRecordInfo(String memberType, String cost, String right, String endDate);
}
