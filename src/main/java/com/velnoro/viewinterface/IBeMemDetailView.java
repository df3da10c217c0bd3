package com.velnoro.viewinterface;

/**
 * Membership detail screen view: card image, rights, deposit, annual cost and validity.
 */
public interface IBeMemDetailView extends BaseInterface
{
	void showDetailInfo(int img, String right, int deposit, int cost, int expiryData);
}
