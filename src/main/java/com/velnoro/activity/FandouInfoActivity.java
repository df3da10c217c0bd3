/*
 * Static about screen that only loads its layout and sets the side bar title, with the home menu
 * string as the back label.
 */
package com.velnoro.activity;

import android.os.Bundle;

import com.velnoro.R;

public class FandouInfoActivity extends BaseActivity {

	private final String CURPOSITION = "关于我们";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fandouinfo);

		configSideBar(CURPOSITION, getResources().getString(R.string.menu_home));
	}
}
