package com.velnoro.viewinterface;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * Edit address screen view: fills one level (province, city, district) of the area wheels.
 */
public interface IEditAddressView extends BaseInterface
{
	void showLinkageLevelData(int level, WheelViewAdapter adapter);
}
