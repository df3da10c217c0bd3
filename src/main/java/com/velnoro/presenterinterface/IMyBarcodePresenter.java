/*
 * Presenter contract whose single parameterless call produces the user's own barcode.
 */
package com.velnoro.presenterinterface;

public interface IMyBarcodePresenter {

	/**
	 * 生成我的专属二维码
	 */
	void generateBarcode();
}
