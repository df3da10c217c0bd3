/*
 * Shows the profile and lets the user replace the avatar. onCreate wires the four rows, shows any
 * cached avatar, and asks the presenter for profile text, which returns through showMyInfo.
 * Tapping the avatar row opens a popup whose choices also route to onClick: the camera path saves
 * a photo to iconFile and then crops it, while the gallery path asks the picker for a cropped
 * bitmap. onActivityResult puts the result on the CircleView, registers a MESSAGE_SET_ICON message
 * and notifies all fragments; only the gallery result is also written to iconFile, on a background
 * thread.
 */
package com.velnoro.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velnoro.R;
import com.velnoro.listener.DefaultOnDismissListener;
import com.velnoro.presenter.MyInfoPresenter;
import com.velnoro.presenterinterface.IMyInfoPresenter;
import com.velnoro.queue.Message;
import com.velnoro.queue.NotifyManager;
import com.velnoro.queue.QueueManager;
import com.velnoro.util.AppUtil;
import com.velnoro.util.ViewUtil;
import com.velnoro.view.CircleView;
import com.velnoro.viewinterface.IMyInfoView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 我的信息
 */
public class MyInfoActivity extends BaseActivity implements OnClickListener,
		IMyInfoView {

	private final String CURPOSITION = "我的信息";

	private final int REQUEST_PICTURECATCH = 0;// 图库获取
	private final int REQUEST_PICTURETOKEN = 1;// 拍照获取
	private final int REQUEST_PICTURETOKEN_CROP = 2;// 拍照裁剪

	private CircleView mCircleView;// 自定义圆形View

	/**
	 * Target of the camera capture and of writeBitmap2Store; showUserIcon rebuilds the same path
	 * from the same arguments to read it back.
	 */
	private final File iconFile = AppUtil.getExterlCachePath("ICON",
			"myicon.jpg");

	/**
	 * Created on the first avatar tap by configPOP and reused; it is null before that, hence the
	 * null checks before dismissing.
	 */
	private PopupWindow POP_seticon;

	private IMyInfoPresenter mPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.u_myinfo);

		configSideBar(CURPOSITION, getResources().getString(
				R.string.sidebar_back));

		findViewById(R.id.RL_icon).setOnClickListener(this);
		findViewById(R.id.RL_nick).setOnClickListener(this);
		findViewById(R.id.RL_binding).setOnClickListener(this);
		findViewById(R.id.RL_address).setOnClickListener(this);

		mCircleView = (CircleView) findViewById(R.id.CV_icon);

		// 显示图像
		showUserIcon();

		mPresenter = new MyInfoPresenter(this);
		mPresenter.getMyInfo();
	}

	@Override
	public void showMyInfo(String nick, String username, String img) {
		((TextView) findViewById(R.id.TV_nick)).setText(nick);
		((TextView) findViewById(R.id.TV_phonenum)).setText(username);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.RL_icon:
			configPOP();

			// 显示设置头像的PopupWindow
			POP_seticon.showAtLocation(v, Gravity.CENTER, 0, 0);
			ViewUtil.setWindowAlpha(this, 0.7f);
			// Returning instead of breaking skips the dismiss at the end of onClick, which would
			// close the popup just shown.
			return;
		case R.id.RL_nick:// 设置昵称
			return;
		case R.id.RL_binding:// 绑定手机
			return;
		case R.id.RL_address:// 收货地址
			Intent toMyAddressIntent = new Intent();
			toMyAddressIntent.setClass(this, MyAddressActivity.class);
			toMyAddressIntent.putExtra("EXTRA_PREVIOUS", CURPOSITION);
			startActivity(toMyAddressIntent);
			return;
		// The popup choices break rather than return, so each one, quit included, ends with the
		// popup dismissed.
		case R.id.TV_pictoken:// 拍摄
			// Reset to iconFile before each capture, so the photo and the later crop use the same
			// file.
			uri = Uri.fromFile(iconFile);
			toPictureToken();
			break;
		case R.id.TV_picturecatch:// 图库
			toPictureCatch();
			break;
		case R.id.TV_quit:// 退出
			break;
		default:
			break;
		}

		if (POP_seticon != null) {
			POP_seticon.dismiss();
		}
	}

	/** Always the icon file, so it is set again when the screen is re-created while the camera is open */
	private Uri uri = Uri.fromFile(iconFile);

	/* 请求相机拍照 */
	private void toPictureToken() {
		Intent toPictureTokenIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera writes the photo to uri rather than returning it, so the
		// result is handled by cropping that file.
		toPictureTokenIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(toPictureTokenIntent, REQUEST_PICTURETOKEN);
	}

	/* 请求图库 */
	private void toPictureCatch() {
		Intent toPictureCatchIntent = new Intent(Intent.ACTION_PICK);
		toPictureCatchIntent.setType("image/*");
		setScropMode(toPictureCatchIntent);
		startActivityForResult(toPictureCatchIntent, REQUEST_PICTURECATCH);
	}

	/* 设定正方形裁剪模式 */
	private void setScropMode(Intent intent) {
		// Square crop: equal aspect ratio, a 200 by 200 pixel output, scaling allowed; the cropped
		// bitmap is expected back in the result's data extra.
		intent.putExtra("crop", "true");
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("scale", true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 如果是调用相册所返回的数据
		if (requestCode == REQUEST_PICTURECATCH && resultCode == RESULT_OK) {
			// A gallery that ignores the crop extras answers with a uri and no bitmap.
			if (data != null && data.getParcelableExtra("data") != null) {
				Bitmap mBitmap = (Bitmap) data.getExtras().getParcelable("data");

				mCircleView.setIconBitmap(mBitmap);

				// Saved so showUserIcon can load it on the next launch; the crop branch below
				// instead names iconFile as the crop output in cropImageUri.
				writeBitmap2Store(mBitmap);

				// Registered before the notify call; keep that order if fragments read the queue
				// when notified.
				QueueManager.getInstance().registerMessage(
						new Message("MESSAGE_SET_ICON", mBitmap));
				NotifyManager.getInstance().notifiyAllFragment();
			}
		} else if (requestCode == REQUEST_PICTURETOKEN && resultCode == RESULT_OK) {
			// 拍照不能直接回调获取到图像，所以对指定路径下的图片进行裁剪
			cropImageUri(uri);
		} else if (requestCode == REQUEST_PICTURETOKEN_CROP && resultCode == RESULT_OK) {
			if (data != null && data.getParcelableExtra("data") != null) {
				Bitmap mBitmap = (Bitmap) data.getExtras().getParcelable("data");
				mCircleView.setIconBitmap(mBitmap);

				QueueManager.getInstance().registerMessage(
						new Message("MESSAGE_SET_ICON", mBitmap));
				NotifyManager.getInstance().notifiyAllFragment();
			}
		}
	}

	private void configPOP() {
		if (POP_seticon == null) {
			View contentView = LayoutInflater.from(this).inflate(
					R.layout.u_pop_seticon, null);
			contentView.findViewById(R.id.TV_pictoken).setOnClickListener(this);
			contentView.findViewById(R.id.TV_picturecatch).setOnClickListener(
					this);
			contentView.findViewById(R.id.TV_quit).setOnClickListener(this);

			// Width is 25/36 of the screen width, so a 1080 px screen gives 27000 / 36.0 = 750 px;
			// the height wraps the content.
			POP_seticon = new PopupWindow(
					contentView,
					Math.round(ViewUtil.getScreenWidth() * 25 / 36.0f),
					LayoutParams.WRAP_CONTENT);

			POP_seticon.setOutsideTouchable(true);
			POP_seticon.setBackgroundDrawable(new ColorDrawable(0));
			// 设置Pop消失后的屏幕状态
			POP_seticon.setOnDismissListener(new DefaultOnDismissListener(this));
		}
	}

	/* 拍照裁剪模式 */
	private void cropImageUri(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		setScropMode(intent);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// return-data asks for the cropped bitmap in the result, which the
		// REQUEST_PICTURETOKEN_CROP branch reads from the data extra.
		intent.putExtra("return-data", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, REQUEST_PICTURETOKEN_CROP);
	}

	/* 写图片文件到SD卡 */
	private void writeBitmap2Store(final Bitmap bitmap) {
		// Keeps JPEG compression and file I/O off the UI thread; the stream is closed in finally.
		new Thread() {

			@Override
			public void run() {
				FileOutputStream out = null;
				try {
					out = new FileOutputStream(iconFile);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					try {
						if (out != null) {
							out.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}.start();
	}

	/**
	 * Decodes on the calling thread and leaves the CircleView unchanged when the file is missing
	 * or empty.
	 */
	public void showUserIcon() {
		File file = AppUtil.getExterlCachePath("ICON", "myicon.jpg");
		// 本地存在缓存文件，并且不为空，则显示到ImageView上
		if (file.exists() && file.length() > 0) {
			Bitmap mBitmap = BitmapFactory.decodeFile(file.toString());
			mCircleView.setIconBitmap(mBitmap);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Drops the icon bitmap once the screen is destroyed; CircleView recycles only the default one it decoded.
		mCircleView.recycle();
		// Dismissing the popup, if it was built, keeps its window from outliving the activity.
		if (POP_seticon != null) {
			POP_seticon.dismiss();
		}
	}
}
