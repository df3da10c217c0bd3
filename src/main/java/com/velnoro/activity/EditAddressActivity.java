/*
 * Form for creating or editing a delivery address, with the mode read from EXTRA_MODE:
 * ADDRESS_MODE_ADD, ADDRESS_MODE_MOD (prefilled from the AddressModel in EXTRA and given a delete
 * button) or ADDRESS_MODE_ADDINORDER. The area is picked in a lazily built popup that holds a
 * three-level LinkageView. Wheel changes go to the presenter, which pushes adapters back through
 * showLinkageLevelData and keeps the chosen area text returned by getAreaInfo. Saving checks that
 * receiver, mobile and detail address are filled, maps the selector to ADDRESS_DEFAULT or
 * ADDRESS_NOMAL, and calls the presenter's add or modify method for the mode.
 */
package com.velnoro.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velnoro.R;
import com.velnoro.constant.C;
import com.velnoro.listener.DefaultOnDismissListener;
import com.velnoro.model.AddressModel;
import com.velnoro.presenter.EditAddressPresenter;
import com.velnoro.presenterinterface.IEditAddressPresenter;
import com.velnoro.queue.QueueManager;
import com.velnoro.util.SimpleAsyncTask;
import com.velnoro.util.ViewUtil;
import com.velnoro.view.LinkageView;
import com.velnoro.view.LinkageView.onValueChangedListener;
import com.velnoro.view.SelectorView;
import com.velnoro.viewinterface.IEditAddressView;

import java.util.List;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.WheelViewAdapter;

public class EditAddressActivity extends BaseActivity implements
		OnClickListener, onValueChangedListener, IEditAddressView {

	private final String MOD = "编辑地址";
	private final String ADD = "添加新地址";
	/**
	 * Sent to the caller only in ADDRESS_MODE_ADDINORDER, after a save.
	 */
	private final int RESULTCODE_ADDADDRESS = 1;

	private PopupWindow POP_selectArea;
	private LinkageView Linkage;

	private TextView TV_choiceArea;
	private EditText EDT_receiver, EDT_mobile, EDT_address;
	private SelectorView mSelectorView;

	private String receiver, moblie, area, address;
	private int isDefault, id;
	private String mode;
	/**
	 * Makes onWindowFocusChanged apply the stored default flag only once.
	 */
	private boolean isStatusShown;// 默认地址状态是否已显示

	private IEditAddressPresenter mPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editaddress);

		super.findViewById(R.id.TV_provice_choicearea).setOnClickListener(this);
		TV_choiceArea = (TextView) findViewById(R.id.aea_TV_choicearea);
		EDT_receiver = (EditText) findViewById(R.id.aea_EDT_receiver);
		EDT_mobile = (EditText) findViewById(R.id.aea_EDT_mobile);
		EDT_address = (EditText) findViewById(R.id.aea_EDT_address);
		mSelectorView = (SelectorView) findViewById(R.id.aea_selector); // 是否设为默认地址的选择器
		TV_choiceArea.setOnClickListener(this);

		// EXTRA_MODE must be set, because equals is called on it directly and a null mode throws.
		// A mode other than the three known ones leaves the side bar unset and turns every save
		// into a no-op.
		mode = getIntent().getStringExtra("EXTRA_MODE"); // 根据模式选择
		configToolsView("保存", this);
		if (mode.equals("ADDRESS_MODE_ADD")) // 新建地址
		{
			configSideBar(ADD, getIntent().getStringExtra("EXTRA_PREVIOUS"));
		} else if (mode.equals("ADDRESS_MODE_MOD")) // 编辑地址
		{
			configSideBar(MOD, getIntent().getStringExtra("EXTRA_PREVIOUS"));
			super.findViewById(R.id.aea_TV_delete).setVisibility(View.VISIBLE);
			super.findViewById(R.id.aea_TV_delete).setOnClickListener(this);

			// In modify mode EXTRA must hold an AddressModel. Its id is kept for modifyAddress and
			// deleteAddress, and its area remains the value that gets saved until the user picks a
			// new one.
			AddressModel model = (AddressModel) getIntent().getSerializableExtra("EXTRA");
			id = model.getId();
			area = model.getArea();
			TV_choiceArea.setText(area);
			EDT_receiver.setText(model.getUserName());
			EDT_mobile.setText(model.getMobile());
			EDT_address.setText(model.getAddress());
			
		} else if (mode.equals("ADDRESS_MODE_ADDINORDER"))//从订单重新确定地址来的新建
		{
			configSideBar(ADD, getIntent().getStringExtra("EXTRA_PREVIOUS"));
		}

		mPresenter = new EditAddressPresenter(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on the first focus gain in modify mode and reads the flag from the intent; it only
		// ever switches the selector on, never off. Later gains (e.g. after the area popup) keep
		// the user's choice.
		if (hasFocus && !isStatusShown && mode.equals("ADDRESS_MODE_MOD")) {
			isStatusShown = true;
			AddressModel model = (AddressModel) getIntent().getSerializableExtra("EXTRA");
			isDefault = model.getStatus();
			if (isDefault == C.ADDRESS_DEFAULT) {
				mSelectorView.setSelectorStatus(true);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gTV_rTool: // 保存
			receiver = EDT_receiver.getText().toString();
			moblie = EDT_mobile.getText().toString();
			address = EDT_address.getText().toString();
			// A non-empty area from the presenter means the user picked one in the popup.
			// Otherwise the saved area is the one from the intent in modify mode, or null in the
			// add modes; the area is not part of the required-field check.
			String t_area = mPresenter.getAreaInfo();
			if (!TextUtils.isEmpty(t_area)) {
				area = t_area;
			}

			if (!TextUtils.isEmpty(receiver) && !TextUtils.isEmpty(moblie)
					&& !TextUtils.isEmpty(address)) {

				if (mSelectorView.isSelectorOn()) {
					isDefault = C.ADDRESS_DEFAULT;
				} else {
					isDefault = C.ADDRESS_NOMAL;
				}
				if (mode.equals("ADDRESS_MODE_ADD")) {
					mPresenter.saveNewAddress(receiver, moblie, area, address, isDefault);
				} else if (mode.equals("ADDRESS_MODE_MOD")) {
					// The id goes to the presenter as a string; for example, 42 becomes "42".
					mPresenter.modifyAddress(id + "", receiver, moblie, area, address, isDefault);
				} else if (mode.equals("ADDRESS_MODE_ADDINORDER")) //从订单重新确定地址来的新建
				{
					// Only this mode finishes right after saving, with result code 1; the other
					// modes leave the screen open. The save is taken off the task stack, so that
					// onDestroy does not cancel it before it reaches the server.
					mPresenter.saveNewAddress(receiver, moblie, area, address, isDefault);
					List<SimpleAsyncTask> taskStack = QueueManager.getInstance().getSimpleAsyncTaskStack();
					QueueManager.getInstance().pop(taskStack.get(taskStack.size() - 1));
					setResult(RESULTCODE_ADDADDRESS, getIntent());
					finish();
				}
			} else {
				showTip("你有个人信息忘了填", null);
			}
			break;
		// 删除地址
		case R.id.aea_TV_delete:
			// Reachable only in modify mode, where the delete view is made visible and given this
			// listener.
			mPresenter.deleteAddress(id);
			break;

		case R.id.aea_TV_choicearea:
		case R.id.TV_provice_choicearea:
			selectArea();
			break;
		case R.id.TV_pop_right:
			// Confirms the popup: the label shows the area the presenter currently holds, which is
			// the same value a later save picks up.
			TV_choiceArea.setText(mPresenter.getAreaInfo());
			if (POP_selectArea != null && POP_selectArea.isShowing()) {
				POP_selectArea.dismiss();
			}
			break;

		}
	}

	private void selectArea() {
		// The popup is built on first use and then reused, so initAreaData runs once and the
		// wheels keep their last positions between openings.
		if (POP_selectArea == null) {
			View contentView = LayoutInflater.from(EditAddressActivity.this)
					.inflate(R.layout.pop_provice, null);
			contentView.findViewById(R.id.TV_pop_right).setOnClickListener(this);
			Linkage = (LinkageView) contentView
					.findViewById(R.id.pop_LinkageWV);
			Linkage.setOnValueChangedListener(this);
			mPresenter.initAreaData();
			// The popup is full width and one third of the screen height; for example, a 1920 px
			// screen gives 640 px.
			POP_selectArea = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, ViewUtil.getScreenHeight() / 3);
			// Together with the focusable and outside-touchable flags, a background drawable lets
			// touches outside the popup and the back key dismiss it.
			POP_selectArea.setBackgroundDrawable(new ColorDrawable());
			POP_selectArea.setFocusable(true);
			POP_selectArea.setOutsideTouchable(true);
			POP_selectArea.setOnDismissListener(new DefaultOnDismissListener(this));

		}
		POP_selectArea.showAtLocation(EDT_address, Gravity.BOTTOM, 0, 0);
		// Dims the activity window to 0.7 alpha while the popup shows.
		ViewUtil.setWindowAlpha(this, 0.7f);
	}

	@Override
	public void onChanged(int level, WheelView wheel, int oldValue, int newValue) {
		// Changes cascade downward. A new province reloads the cities and resets the city and
		// district wheels to their first item. A new city reloads the districts and resets the
		// district wheel. A district change only updates the chosen value.
		switch (level) {
		case 0:
			mPresenter.updataProvinceData(wheel.getCurrentItem());

			Linkage.getLevelView(1).setCurrentItem(0);
			Linkage.getLevelView(2).setCurrentItem(0);
			break;
		case 1:
			mPresenter.updataCityData(wheel.getCurrentItem());
			Linkage.getLevelView(2).setCurrentItem(0);
			break;
		case 2:
			mPresenter.updataDistrictValue(wheel.getCurrentItem());
			break;
		}
	}

	@Override
	public void showLinkageLevelData(int level, WheelViewAdapter adapter) {
		// level indexes the LinkageView's wheels, using the same levels 0 to 2 handled in
		// onChanged.
		final WheelView wheelView = Linkage.getLevelView(level);
		wheelView.setViewAdapter(adapter);
		
	}

}
