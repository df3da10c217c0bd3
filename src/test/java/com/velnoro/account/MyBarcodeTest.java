/*
 * Checks the Me tab's barcode screen by reading the bitmap out of its image view and decoding it
 * with the ZXing QR reader. The decoded text must be exactly the logged-in phone number.
 */
package com.velnoro.account;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.velnoro.R;
import com.velnoro.activity.MyBarcodeActivity;
import com.velnoro.velnoro.MainActivity;

import org.junit.Test;

public class MyBarcodeTest extends AccountBase {

	@Test
	public void qrCodeOfThePhoneNumber() throws Exception {
		MainActivity main = openMe("13800000000");
		click(main, R.id.me_barcode);
		MyBarcodeActivity barcode = next(main, MyBarcodeActivity.class);

		ImageView image = (ImageView) barcode.findViewById(R.id.IV_barcode);
		Bitmap qr = ((BitmapDrawable) image.getDrawable()).getBitmap();
		int w = qr.getWidth(), h = qr.getHeight();
		// getPixels fills the array row by row with stride w, the layout RGBLuminanceSource reads;
		// a 300 by 300 code, for example, needs 90000 ints.
		int[] pixels = new int[w * h];
		qr.getPixels(pixels, 0, w, 0, 0, w, h);
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(w, h, pixels)))).getText();
		assertEquals("13800000000", text);
	}
}
