package com.velnoro.viewinterface;

/**
 * My wallet screen view: VC, member rank, deadline, free coupons and deposit.
 */
public interface IMyWalletView extends BaseInterface
{
	void showMyWalletInfo(String vc, String rank, String deadline, String freecoupon, String deposit);
}
