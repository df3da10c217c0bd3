package com.velnoro.viewinterface;

/**
 * Pre-search screen view: shows the search history.
 */
public interface IPreSearchView extends BaseInterface
{
	void showSearchHistory(String[] searchHistory);
}
