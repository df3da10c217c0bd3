/*
 * Set-password view, adding only the showOnFinish callback to the base operations.
 */
package com.velnoro.viewinterface;

public interface ISetPasswordView extends BaseInterface
{
	void showOnFinish();
}
