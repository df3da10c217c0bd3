package com.velnoro.viewinterface;

/**
 * Returning book screen view: called when the books have been returned.
 */
public interface IMyReturningBookView extends BaseInterface
{
	void returnSuccess();
}
