/*
 * Shows the user's barcode, passed in as a ready Bitmap, on top of the base operations.
 */
package com.velnoro.viewinterface;

import android.graphics.Bitmap;

public interface IMyBarcodeView extends BaseInterface
{
	void showMyBarcode(Bitmap myBarcode);
}
