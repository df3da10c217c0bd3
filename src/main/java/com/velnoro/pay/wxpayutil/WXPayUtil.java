/*
 * A single shared static IWXAPI handle, null until some caller assigns it.
 */
package com.velnoro.pay.wxpayutil;

import com.tencent.mm.sdk.openapi.IWXAPI;

public class WXPayUtil {
	public static IWXAPI api;
}
