/*
 * 微信 SDK 的替身 (stand-in for the old WeChat SDK type com.tencent.mm.sdk.openapi.IWXAPI),
 * written for this project from its only caller (WXPayUtil, which only names the type).
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
}
