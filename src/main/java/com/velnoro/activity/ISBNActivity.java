/*
 * Shows lookup results for the code passed in EXTRA. The presenter fills the list through
 * showISBNinfo and supplies the side bar title through showSideBarInfo.
 */
package com.velnoro.activity;

import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.velnoro.R;
import com.velnoro.presenter.ISBNPresenter;
import com.velnoro.presenterinterface.IISBNPresenter;
import com.velnoro.viewinterface.IISBNView;

public class ISBNActivity extends BaseActivity implements IISBNView {

	private ListView LV_content;
	private IISBNPresenter mPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_isbn);
		
		 // Plays translate_expose as this screen enters, with no exit animation for the screen
		 // behind.
		 overridePendingTransition(R.anim.translate_expose, 0);

		LV_content = (ListView) findViewById(R.id.ai_LV_content);
		mPresenter = new ISBNPresenter(this);
		mPresenter.getISBNinfo(getIntent().getStringExtra("EXTRA"));

	}


	@Override
	public void showISBNinfo(BaseAdapter adapter) {
		LV_content.setAdapter(adapter);
	}

	/**
	 * The title comes from the presenter, so the side bar is configured only when the presenter
	 * calls back, not in onCreate.
	 */
	@Override
	public void showSideBarInfo(String title) {
		configSideBar(title, "扫描");

	}
}
