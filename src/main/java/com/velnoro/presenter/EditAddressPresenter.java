/*
 * Presenter for the address edit screen; the activity passed in is also cast to IEditAddressView.
 * Three parallel arrays loaded from a JSON asset feed three linked wheels, and three shared index
 * fields record the current choice. initAreaData must run before the update methods. A province
 * choice resets city and district to 0, while a city choice resets only the district. Save, modify
 * and delete each build form parameters and hand them to postAddress. postAddress queues the
 * request and repeats it when the error tip is clicked.
 */
package com.velnoro.presenter;

import android.app.Activity;

import com.velnoro.application.FandouApplication;
import com.velnoro.listener.DefaultHttpAckListener;
import com.velnoro.listener.DefaultHttpExceptionListener;
import com.velnoro.presenterinterface.IEditAddressPresenter;
import com.velnoro.queue.QueueManager;
import com.velnoro.util.FileUtil;
import com.velnoro.util.SimpleAsyncTask;
import com.velnoro.listener.DefaultFinishTipDialogListener;
import com.velnoro.viewinterface.IEditAddressView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * 编辑地址: 新建、修改、删除收货地址; 省市区三级滚轮的数据来自assets/area.json
 */
public class EditAddressPresenter implements IEditAddressPresenter {

	private final String AREA_FILE = "area.json";

	private final String URL_SAVE = "http://shop.example/wechat/api/saveAddress";
	private final String URL_UPDATE = "http://shop.example/wechat/api/updateAddress";
	private final String URL_DELETE = "http://shop.example/wechat/api/deleteAddress";

	/**
	 * Level numbers passed to showLinkageLevelData to tell the view which of the three wheels to
	 * refill.
	 */
	private final int LEVEL_PROVINCE = 0;
	private final int LEVEL_CITY = 1;
	private final int LEVEL_DISTRICT = 2;

	private Activity mActivity;
	private IEditAddressView mView;

	/**
	 * 省[省], 市[省][市], 区[省][市][区]; 未初始化时为null
	 */
	private String[] provinces;
	private String[][] cities;
	private String[][][] districts;
	/**
	 * Current wheel indexes into the arrays above; each must stay within the array for its parent
	 * selection.
	 */
	private int curProvince, curCity, curDistrict;

	public EditAddressPresenter(Activity activity) {
		mActivity = activity;
		// Fails here with ClassCastException if the activity does not implement IEditAddressView.
		mView = (IEditAddressView) activity;
	}

	/**
	 * 滚轮选中的省市区; 没有打开过地区选择时为空串
	 */
	@Override
	public String getAreaInfo() {
		// A failed JSON load leaves an empty provinces array, so this check also covers parse
		// errors.
		if (provinces == null || provinces.length == 0) {
			return "";
		}
		String province = provinces[curProvince];
		String city = cities[curProvince][curCity];
		String district = districts[curProvince][curCity][curDistrict];
		// 直辖市的市名与省名相同, 只写一次
		if (city.equals(province)) {
			// Example: a province and city both named X, with district Y, yield XY rather than
			// XXY.
			return province + district;
		}
		return province + city + district;
	}

	@Override
	public void saveNewAddress(String receiver, String mobile, String area,
			String address, int isDefault) {
		List<NameValuePair> params = addressParams(receiver, mobile, area,
				address, isDefault);
		postAddress(URL_SAVE, params, "保存成功", "保存失败,请重试");
	}

	@Override
	public void modifyAddress(String id, String receiver, String mobile,
			String area, String address, int isDefault) {
		List<NameValuePair> params = addressParams(receiver, mobile, area,
				address, isDefault);
		// Same fields as a new address, plus the id that names which address to update.
		params.add(new BasicNameValuePair("userAddressId", id));
		postAddress(URL_UPDATE, params, "修改成功", "修改失败,请重试");
	}

	@Override
	public void deleteAddress(int id) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userAddressId", "" + id));
		postAddress(URL_DELETE, params, "删除成功", "删除失败,请重试");
	}

	/**
	 * 读取省市区数据, 三级滚轮都显示第0项开始的数据
	 */
	@Override
	public void initAreaData() {
		// Re-reads and re-parses the asset on every call, replacing any earlier arrays.
		loadArea();
		curProvince = 0;
		curCity = 0;
		curDistrict = 0;
		// Stops here if loading failed, so no wheel is filled and getAreaInfo keeps returning an
		// empty string.
		if (provinces.length == 0) {
			return;
		}
		mView.showLinkageLevelData(LEVEL_PROVINCE,
				new ArrayWheelAdapter<String>(mActivity, provinces));
		showCities();
		showDistricts();
	}

	/**
	 * 选了省: 市、区回到第0项
	 */
	@Override
	public void updataProvinceData(int currentItem) {
		// Example: moving from a province whose city index is 7 to one with 3 cities would
		// otherwise index past the end of its city array.
		curProvince = currentItem;
		curCity = 0;
		curDistrict = 0;
		showCities();
		showDistricts();
	}

	/**
	 * 选了市: 区回到第0项
	 */
	@Override
	public void updataCityData(int currentItem) {
		curCity = currentItem;
		curDistrict = 0;
		showDistricts();
	}

	@Override
	public void updataDistrictValue(int currentItem) {
		curDistrict = currentItem;
	}

	private void showCities() {
		mView.showLinkageLevelData(LEVEL_CITY, new ArrayWheelAdapter<String>(
				mActivity, cities[curProvince]));
	}

	private void showDistricts() {
		mView.showLinkageLevelData(LEVEL_DISTRICT,
				new ArrayWheelAdapter<String>(mActivity,
						districts[curProvince][curCity]));
	}

	/**
	 * area.json: [{"name":省,"city":[{"name":市,"district":[区,...]},...]},...]
	 */
	private void loadArea() {
		try {
			JSONArray provinceArray = new JSONArray(
					FileUtil.getAssetTxTcontent(AREA_FILE));
			int pCount = provinceArray.length();
			provinces = new String[pCount];
			cities = new String[pCount][];
			districts = new String[pCount][][];
			for (int i = 0; i < pCount; i++) {
				JSONObject province = provinceArray.getJSONObject(i);
				provinces[i] = province.getString("name");
				JSONArray cityArray = province.getJSONArray("city");
				// City and district arrays are sized per province, making jagged arrays indexed
				// the same way as the wheels.
				cities[i] = new String[cityArray.length()];
				districts[i] = new String[cityArray.length()][];
				for (int j = 0; j < cityArray.length(); j++) {
					JSONObject city = cityArray.getJSONObject(j);
					cities[i][j] = city.getString("name");
					JSONArray districtArray = city.getJSONArray("district");
					districts[i][j] = new String[districtArray.length()];
					for (int k = 0; k < districtArray.length(); k++) {
						districts[i][j][k] = districtArray.getString(k);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Only provinces is reset to an empty array; initAreaData and getAreaInfo check its
			// length, not cities or districts.
			provinces = new String[0];
		}
	}

	/**
	 * 地址的各字段; status: 0 默认地址, 1 普通地址
	 */
	private List<NameValuePair> addressParams(String receiver, String mobile,
			String area, String address, int isDefault) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// FandouApplication.account must be set, since the member id is read from it.
		params.add(new BasicNameValuePair("memberId", FandouApplication.account
				.getId()));
		params.add(new BasicNameValuePair("userName", receiver));
		params.add(new BasicNameValuePair("mobile", mobile));
		// 没有选过地区时area为null
		params.add(new BasicNameValuePair("area", area == null ? "" : area));
		params.add(new BasicNameValuePair("address", address));
		params.add(new BasicNameValuePair("status", "" + isDefault));
		return params;
	}

	/**
	 * 提交地址操作; 服务器答复"ok"时提示成功, 点击或关闭提示后退出本界面
	 */
	private void postAddress(final String url, final List<NameValuePair> params,
			final String successTip, final String failTip) {
		// Pushes the executed task into the shared queue. The error listener's onClick calls
		// postAddress again with the same arguments, so each retry builds a new task. Dismissing
		// the error does nothing.
		QueueManager.getInstance().push(
				new SimpleAsyncTask(url, params, new DefaultHttpExceptionListener(
						mView,
						new DefaultHttpExceptionListener.onHttpExceptionTypeOccurListener() {

							@Override
							public void onDismiss(String type) {
							}

							@Override
							public void onClick(String type) {
								postAddress(url, params, successTip, failTip);
							}
						})).setonHttpAckListener(
						new DefaultHttpAckListener(mView) {

							@Override
							public void onSuccess(SimpleAsyncTask task, String result) {
								super.onSuccess(task, result);
								// 从订单界面新建时界面已关闭, 不再提示
								if (mActivity.isFinishing()) {
									return;
								}
								// Any reply other than exactly ok, even with surrounding
								// whitespace, shows the failure tip with no listener, so the
								// screen stays open.
								if (result.equals("ok")) {
									mView.showSimpleTip("确定", successTip,
											new DefaultFinishTipDialogListener(mView));
								} else {
									mView.showSimpleTip("确定", failTip, null);
								}
							}
						}).execute());
	}
}
