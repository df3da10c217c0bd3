/*
 * Renders the account's mobile number as a square QR code sized to the screen and hands the bitmap
 * to the view; an encoding failure is only printed, so nothing is shown.
 */
package com.velnoro.presenter;

import android.graphics.Bitmap;

import com.velnoro.application.FandouApplication;
import com.velnoro.presenterinterface.IMyBarcodePresenter;
import com.velnoro.util.ViewUtil;
import com.velnoro.viewinterface.IMyBarcodeView;
import com.google.zxing.WriterException;
import com.zxing.util.EncodingHandler;

public class MyBarcodePresenter implements IMyBarcodePresenter {

	private IMyBarcodeView mView;
	
	public MyBarcodePresenter(IMyBarcodeView mView) {
		this.mView=mView;
	}
	
	@Override
	public void generateBarcode() {
		try {
			int screen_height=ViewUtil.getScreenHeight();
			int screen_width=ViewUtil.getScreenWidth();
			int bitmap_size=screen_width;
			// The side is 90% of the shorter screen edge: 1080x1920 gives round(1080*0.9)=972 in
			// either orientation.
			if(screen_width>screen_height){
				bitmap_size=(int)Math.round(screen_height*0.9);
			}else{
				bitmap_size=(int)Math.round(screen_width*0.9);
			}
			Bitmap mBitmap=EncodingHandler.createQRCode(FandouApplication.account.getMobile(), bitmap_size);
			mView.showMyBarcode(mBitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

}
