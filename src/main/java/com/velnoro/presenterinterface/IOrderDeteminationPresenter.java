/*
 * Presenter contract for confirming a book order: it loads the address, goods and prices, checks
 * stock, optionally buys a membership, and generates the order, while getSelectedAddressPosition
 * returns the chosen address as an index.
 */
package com.velnoro.presenterinterface;

public interface IOrderDeteminationPresenter {

	/**
	 * 获取书籍默认地址信息
	 */
	void getDefaultAddress();
	
	/**
	 * 获取当前图书信息
	 */
	void getGoodsInfo();
	
	/**
	 * 获取当前图书的数量和价格
	 */
	void getGoodsCountAndPrice(int purchaseMemberType);
	
	/**
	 * 生成订单
	 */
	void generateBookOrder(String integralCount,String addressId,String orderNumber);
	
	/**
	 * 是否有货
	 */
	void isStockAvaible();
	
	/**
	 * 是否购买会员
	 */
	void purchaseMember(int purchaseMemberType,String consumeVC);

	int getSelectedAddressPosition();
}
