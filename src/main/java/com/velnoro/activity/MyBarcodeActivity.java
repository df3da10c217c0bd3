/*
 * Displays the user's barcode: onCreate builds a MyBarcodePresenter on this view and asks it to
 * generate the code, and the presenter returns the Bitmap through showMyBarcode into IV_barcode.
 */
package com.velnoro.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.velnoro.R;
import com.velnoro.presenter.MyBarcodePresenter;
import com.velnoro.presenterinterface.IMyBarcodePresenter;
import com.velnoro.viewinterface.IMyBarcodeView;

/**
 * 我的二维码
 */
public class MyBarcodeActivity extends BaseActivity implements IMyBarcodeView {

	private final String CURPOSITION = "我的二维码";

	private IMyBarcodePresenter mPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.u_mybarcode);

		configSideBar(CURPOSITION, getResources().getString(
				R.string.sidebar_back));

		mPresenter = new MyBarcodePresenter(this);
		// Runs after setContentView, so IV_barcode can be found when the presenter calls back.
		mPresenter.generateBarcode();
	}

	@Override
	public void showMyBarcode(Bitmap result) {
		((ImageView) findViewById(R.id.IV_barcode)).setImageBitmap(result);
	}
}
