/*
 * Password retrieval view, adding only toSetPassword to the base operations.
 */
package com.velnoro.viewinterface;

public interface IRetrievePWDView extends BaseInterface
{
	void toSetPassword();
}
