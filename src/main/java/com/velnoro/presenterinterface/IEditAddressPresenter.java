/*
 * Presenter contract for the address edit screen: area lookup, save, modify and delete, plus the
 * linked province, city and district wheel updates.
 */
package com.velnoro.presenterinterface;

public interface IEditAddressPresenter {

	/**
	 * 获取当前选择的地区
	 */
	String getAreaInfo();

	/**
	 * 新建收货地址
	 */
	void saveNewAddress(String receiver, String mobile, String area, String address, int isDefault);

	/**
	 * 修改收货地址
	 */
	void modifyAddress(String id, String receiver, String mobile, String area, String address, int isDefault);

	/**
	 * 删除收货地址
	 */
	void deleteAddress(int id);

	/**
	 * 初始化省市区数据
	 */
	void initAreaData();

	/**
	 * Each update method takes the new current index of its wheel.
	 */
	void updataProvinceData(int currentItem);

	void updataCityData(int currentItem);

	void updataDistrictValue(int currentItem);
}
