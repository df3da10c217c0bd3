/*
 * Shows the account tab: nickname, avatar, member tier, a coin balance and entries to the
 * account's screens. It learns about login, logout, tier updates and avatar changes through
 * QueueManager. The constructor registers the fragment, and each onTrigger call handles one
 * pending tagged message, updates the views and unregisters that message. Clicks first require a
 * signed-in user, then open the matching activity. The bookshelf entry instead posts a message and
 * notifies activities. The avatar is loaded from a cached file when the view is created, and
 * onDestroy unregisters from the queue and recycles the avatar view.
 */
package com.velnoro.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnoro.R;
import com.velnoro.activity.BookCarActiviry;
import com.velnoro.activity.BookReturnSelectedActivity;
import com.velnoro.activity.MyBarcodeActivity;
import com.velnoro.activity.MyCollectionActivity;
import com.velnoro.activity.MyCouponActivity;
import com.velnoro.activity.MyInfoActivity;
import com.velnoro.activity.MyOrderActivity;
import com.velnoro.activity.MySettingActivity;
import com.velnoro.activity.MyVCActivity;
import com.velnoro.activity.MyWalletActivity;
import com.velnoro.activity.PurchaseMemberActivity;
import com.velnoro.activity.PurchaseMemberRecordActivity;
import com.velnoro.activity.PurchaseVCActivity;
import com.velnoro.application.FandouApplication;
import com.velnoro.model.AccountModel;
import com.velnoro.model.AccountTypeModel;
import com.velnoro.presenter.Mepresenter;
import com.velnoro.presenterinterface.IMePresenter;
import com.velnoro.queue.Message;
import com.velnoro.queue.NotifyManager;
import com.velnoro.queue.QueueManager;
import com.velnoro.util.AppUtil;
import com.velnoro.view.CircleView;
import com.velnoro.viewinterface.IMeView;

import java.io.File;

@SuppressLint("NewApi")
public class MeFragment extends BaseFragment implements View.OnClickListener, IMeView{
	private TextView TV_rank, TV_vc, TV_nick;
	private ImageView IV_rank, IV_vc;
	private Button btn_login;
	private CircleView mCircleView;
	/**
	 * Suffix appended to the integral count wherever the balance is shown.
	 */
	private final String VCUNIT = "豆币";
	private IMePresenter mPresenter;
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.me, null);
		mPresenter = new Mepresenter(this);
		Init7setListener(view);
		// Must run after Init7setListener, because that method assigns mCircleView.
		showUserIcon();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	// 初始化，并设置监听
	private void Init7setListener(View view) {
		view.findViewById(R.id.me_barcode).setOnClickListener(this);
		view.findViewById(R.id.me_collect).setOnClickListener(this);
		view.findViewById(R.id.me_bookshelf).setOnClickListener(this);
		view.findViewById(R.id.me_wallet).setOnClickListener(this);
		view.findViewById(R.id.me_coupon).setOnClickListener(this);
		view.findViewById(R.id.me_order).setOnClickListener(this);
		view.findViewById(R.id.me_payforrank).setOnClickListener(this);
		view.findViewById(R.id.me_payforvc).setOnClickListener(this);
		view.findViewById(R.id.me_shareapp).setOnClickListener(this);
		view.findViewById(R.id.me_helpandfeedback).setOnClickListener(this);
		view.findViewById(R.id.me_booklist).setOnClickListener(this);
		view.findViewById(R.id.me_setting).setOnClickListener(this);
		view.findViewById(R.id.me_bookcar).setOnClickListener(this);
		// The coin icon opens the same screen as the balance text in onClick.
		view.findViewById(R.id.me_vcicon).setOnClickListener(this);
		TV_rank = (TextView)view.findViewById(R.id.me_rank);
		TV_vc = (TextView)view.findViewById(R.id.me_vc);
		TV_nick = (TextView)view.findViewById(R.id.me_nick);
		mCircleView = (CircleView)view.findViewById(R.id.me_iconview);
		IV_rank = (ImageView)view.findViewById(R.id.me_rankicon);
		IV_vc = (ImageView)view.findViewById(R.id.me_vcicon);
		// Shown only while logged out; onTrigger hides it on the login message and shows it again
		// on the logout message.
		btn_login = (Button)view.findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		mCircleView.setOnClickListener(this);
		TV_vc.setOnClickListener(this);
		TV_rank.setOnClickListener(this);
		
		
	}
	
	@Override
	public void onTrigger() {
		Message msg;
		// Tags are checked in this fixed order, and only the first pending one is handled per
		// call; any others stay queued for a later trigger.
		if((msg = QueueManager.getInstance().getMessageByTag("MESSAGE_LOGIN")) != null){
			AccountModel account = FandouApplication.account;
			// The tier may not be loaded yet at login, so placeholder text fills both fields until
			// a member-type change message arrives.
			AccountTypeModel accountType = account.getAccountType();
			showAcountInfo(true,
					account.getNickName(), 
					accountType == null ? "获取中" : accountType.getMemberType(), 
							accountType == null ? "获取中" : accountType.getIntegralCount() + VCUNIT);
			IV_rank.setVisibility(View.VISIBLE);
			IV_vc.setVisibility(View.VISIBLE);
			btn_login.setVisibility(View.GONE);
			// Removing the message keeps the next trigger from applying it again.
			QueueManager.getInstance().unRegisterMessage(msg);
		}else if((msg = QueueManager.getInstance().getMessageByTag("MESSAGE_LOGOUT")) != null) {
			// Logout blanks every field, hides both icons and brings back the login button.
			showAcountInfo(false,
					"", 
					"", 
					"");
			IV_rank.setVisibility(View.GONE);
			IV_vc.setVisibility(View.GONE);
			btn_login.setVisibility(View.VISIBLE);
			QueueManager.getInstance().unRegisterMessage(msg);
		}else if((msg = QueueManager.getInstance().getMessageByTag("MESSAGE_GETMEMTYPE_FAIL")) != null) {
			// A failed tier fetch keeps the nickname and icons but shows failure text; the login
			// button is left as it is.
			AccountModel account = FandouApplication.account;
			showAcountInfo(true,
					account.getNickName(), 
					"获取失败", 
					"获取失败" );
			IV_rank.setVisibility(View.VISIBLE);
			IV_vc.setVisibility(View.VISIBLE);
			QueueManager.getInstance().unRegisterMessage(msg);
		} else if((msg = QueueManager.getInstance().getMessageByTag("MESSAGE_NOTIFY_MEMTYPE_CHANGE")) != null) {
			// The tier is read again from the shared account, not from the message.
			AccountTypeModel accountType = FandouApplication.account.getAccountType();
			if(accountType != null){
				String memberType = accountType.getMemberType(); 
				// Each of the three known tier names has its own badge. Any other name leaves the
				// badge and text unchanged, while the balance below is still updated.
				if(memberType.equals("金卡会员")){
					IV_rank.setImageResource(R.drawable.rank_jinkahuiyuan);
					TV_rank.setText("金卡会员");
				}
				else if(memberType.equals("白金会员")) {
					IV_rank.setImageResource(R.drawable.rank_baijinhuiyuan);
					TV_rank.setText("白金会员");
				}
				else if(memberType.equals("普通会员")) {
					IV_rank.setImageResource(R.drawable.rank_putonghuiyuan);
					TV_rank.setText("普通会员");
				}
				TV_vc.setText(accountType.getIntegralCount()  + VCUNIT);
			}
			QueueManager.getInstance().unRegisterMessage(msg);
		} else if((msg = QueueManager.getInstance().getMessageByTag("MESSAGE_SET_ICON")) != null) {
			// The payload of this message is cast to a Bitmap, so any other payload type throws
			// here.
			Bitmap iconBitmap = (Bitmap)msg.getMsg();
			mCircleView.setIconBitmap(iconBitmap);
			QueueManager.getInstance().unRegisterMessage(msg);
		}
	}

	@Override
	public void onClick(View v) {
		// While signed out, every entry, including the avatar and the login button, leads to the
		// login screen.
		if(!isLogin()){
			toLogInIntent();
		}else {
			Intent toInent = new Intent();
			switch (v.getId()) {
			case R.id.me_barcode:
				toInent.setClass(getActivity(), MyBarcodeActivity.class);
				break;
			case R.id.me_collect:
				toInent.setClass(getActivity(), MyCollectionActivity.class);
				break;
			case R.id.me_bookshelf:
				// The bookshelf is not opened here. A tagged message is queued and all activities
				// are notified so another screen can react, and the return skips startActivity.
				QueueManager.getInstance().registerMessage(new Message("TAG_MSG_2OWNBOOK_ACTIVITY", null));
				NotifyManager.getInstance().notifiyAllActivity();
				return;
			case R.id.me_wallet:
				toInent.setClass(getActivity(), MyWalletActivity.class);
				break;
			case R.id.me_coupon:
				toInent.setClass(getActivity(), MyCouponActivity.class);
				break;
			case R.id.me_order:
				toInent.setClass(getActivity(), MyOrderActivity.class);
				break;
			case R.id.me_payforrank:
				toInent.setClass(getActivity(), PurchaseMemberActivity.class);
				break;
			case R.id.me_payforvc:
				toInent.setClass(getActivity(), PurchaseVCActivity.class);
				break;
			case R.id.me_helpandfeedback:
			case R.id.me_shareapp:
				showSimpleTip("确定", "还在开发路上", null);
				return;
			case R.id.me_iconview:
				toInent.setClass(getActivity(), MyInfoActivity.class);
				break;
			case R.id.me_vc:
			case R.id.me_vcicon:
				toInent.setClass(getActivity(), MyVCActivity.class);
				break;
			case R.id.me_rank:
			case R.id.me_rankicon:
				AccountTypeModel model = FandouApplication.account.getAccountType();
				// Only members above the plain tier have a purchase record to open; a missing tier
				// or the plain tier does nothing.
				if(model != null && !model.getMemberType().equals("普通会员"))
					toInent.setClass(getActivity(), PurchaseMemberRecordActivity.class);
				else 
					return;
				break;
			case R.id.me_setting:
				toInent.setClass(getActivity(), MySettingActivity.class);
				break;
			case R.id.me_booklist:
				toInent.setClass(getActivity(), BookReturnSelectedActivity.class);
				// EXTRA_PREVIOUS lets the target screen know it was opened from this tab.
				toInent.putExtra("EXTRA_PREVIOUS", getResources().getString(R.string.previous_MeFragment));
				break;
			case R.id.me_bookcar:
				toInent.setClass(getActivity(), BookCarActiviry.class);
				toInent.putExtra("EXTRA_PREVIOUS", getResources().getString(R.string.previous_MeFragment));
				break;
			default:
				// An id with no case has no screen; an empty intent would crash startActivity.
				return;
			}
			startActivity(toInent);
		}
	}
	
	public void showAcountInfo(boolean isMember, String nick, String rank, String value4vc){
		((TextView)getView().findViewById(R.id.me_nick)).setText(nick);
		// Both icons get resource id 0, which leaves them with no image until the tier-change
		// message sets the rank badge.
		int resId_rank = 0, resId_vc = 0;
		IV_rank.setImageResource(resId_rank);
		IV_vc.setImageResource(resId_vc);
		TV_rank.setText(rank);
		TV_vc.setText(value4vc);
	}
	
	public void showUserIcon(){
		File iconFile = AppUtil.getExterlCachePath("ICON", "myicon.jpg");
		Bitmap mBitmap;
        // Only an existing, non-empty cache file is decoded; otherwise the view keeps whatever
        // icon it already had.
        if(iconFile.exists() && iconFile.length() > 0){
        	mBitmap = BitmapFactory.decodeFile(iconFile.toString());
	    	mCircleView.setIconBitmap(mBitmap);
        }
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration made in the constructor.
		QueueManager.getInstance().unRegisterFragment(this);
		mCircleView.recycle();
	}
	
	public MeFragment() {
		// Registers with the queue as soon as the fragment is constructed; onDestroy undoes it.
		QueueManager.getInstance().registerFragment(this);
	}
	
}
