/*
 * Shows procotolInfo, given as a single string, on top of the base operations.
 */
package com.velnoro.viewinterface;

public interface IProcotolView extends BaseInterface
{
	void showProcotolInfo(String procotolInfo);
}
