/*
 * Presenter contract over a reading-history list: loading, item access by index, and deleting one
 * position or everything.
 */
package com.velnoro.presenterinterface;

import com.velnoro.model.ReadHistoryModel;

public interface IReadPresenter {
	
	ReadHistoryModel getItemObject(int index);
	
	void getReadHistory();
	
	void delReadHistory();
	
	void deleteReadHistoryByPosition(int position);
}
