/*
 * Reads saved search history from the local database table "searchhistory", turns its JSON into an
 * array of names for the view, and clears that table on request.
 */
package com.velnoro.presenter;

import android.text.TextUtils;

import com.velnoro.db.DataBaseManager;
import com.velnoro.model.SearchHistoryModel;
import com.velnoro.presenterinterface.IPreSearchPresenter;
import com.velnoro.viewinterface.IPreSearchView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class PreSearchPresenter implements IPreSearchPresenter {

	private List<SearchHistoryModel> mModels;
	private IPreSearchView mView;

	public PreSearchPresenter(IPreSearchView view) {
		this.mView = view;
	}

	@Override
	public void getSearchHistory() {
		String json = DataBaseManager.getInstance().queryAll("searchhistory");
		// An empty query result returns without updating the view.
		if (!TextUtils.isEmpty(json)) {
			Gson gson = new Gson();
			mModels = gson.fromJson(json,
					new TypeToken<List<SearchHistoryModel>>() {
					}.getType());
			String[] searchhistory = new String[mModels.size()];

			for (int i = 0; i < mModels.size(); i++) {
				searchhistory[i] = mModels.get(i).getName();
			}
			mView.showSearchHistory(searchhistory);
		} else {
			return;
		}
	}

	@Override
	public void clearAllHistory() {
		// Only the table is emptied; the view is not refreshed here.
		DataBaseManager.getInstance().deleteAll("searchhistory");
	}

}
