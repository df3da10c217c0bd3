/*
 * Search entry screen. It loads the stored search history through the presenter, shows it as
 * single-choice tags, and opens SearchActivity with the tag that is tapped. The keyboard search
 * key only shows an in-progress tip, and the clear button empties both the tag view and the
 * presenter's stored history.
 */
package com.velnoro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.velnoro.R;
import com.velnoro.presenter.PreSearchPresenter;
import com.velnoro.presenterinterface.IPreSearchPresenter;
import com.velnoro.view.FloatLayout;
import com.velnoro.viewinterface.IPreSearchView;

/**
 * @function 预搜索界面
 */
@SuppressWarnings("deprecation")
public class PreSearchActivity extends BaseActivity implements View.OnClickListener,
															   TextView.OnEditorActionListener,
															   FloatLayout.onFilterClickListener,IPreSearchView
{
	private FloatLayout FLOAT_searchHistory;
	private FloatLayout FLOAT_hotSearch;
	private EditText EDT_search;
	
	private IPreSearchPresenter mPresenter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_presearch);
		
		findViewById(R.id.cancel).setOnClickListener(this);
		findViewById(R.id.clearhistory).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		EDT_search=(EditText) findViewById(R.id.search);
		FLOAT_searchHistory=(FloatLayout) findViewById(R.id.searchhistory_area);
		// The hot search area gets a mode here but no data or click listener.
		FLOAT_hotSearch=(FloatLayout) findViewById(R.id.hotsearch_area);
		
		EDT_search.setOnEditorActionListener(this);
		FLOAT_searchHistory.setMode(FloatLayout.Mode.Single);
		FLOAT_hotSearch.setMode(FloatLayout.Mode.Single);
		
		mPresenter=new PreSearchPresenter(this);
		// The presenter answers through showSearchHistory, and that is where the tag click
		// listener is attached.
		mPresenter.getSearchHistory();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	public void showSearchHistory(String[] searchhistory)
	{
		FLOAT_searchHistory.setDisplayData(searchhistory);
		FLOAT_searchHistory.setOnFilterClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.cancel:
			case R.id.back:
				finish();
				break;
			case R.id.clearhistory:
				// The shown tags are cleared at once, and then the presenter is asked to delete
				// the stored history.
				FLOAT_searchHistory.clearAllData();
				mPresenter.clearAllHistory();
				break;
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		if(actionId==EditorInfo.IME_ACTION_SEARCH)
		{
			showSimpleTip("确定", "还在开发路上", null);
		}
		// Returns true for every action, so the editor's default handling never runs.
		return true;
	}

	@Override
	public void onClick(String text)
	{
		// Called when a history tag is tapped. The tapped text fills the search box and is passed
		// to SearchActivity as EXTRA.
		EDT_search.setText(text);
		Intent toSearch=new Intent(this,SearchActivity.class);
		toSearch.putExtra("EXTRA", text);
		startActivity(toSearch);
	}
}
