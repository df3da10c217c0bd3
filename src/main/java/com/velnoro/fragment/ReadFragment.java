/*
 * Runs the reading screen: a history list filled by a ReadPresenter, shortcut buttons for
 * scanning, the own-books page and a random read, and a playback bar whose checkbox pauses or
 * restarts a media service binder. The presenter is built in onCreateView with this fragment as
 * its IReadView, and is asked for history on every resume. The fragment also registers itself with
 * QueueManager. In onTrigger it takes queued messages by tag to update the playback bar or delete
 * one history row, and removes each message it handles.
 */
package com.velnoro.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnoro.R;
import com.velnoro.activity.ReadDetailActivity;
import com.velnoro.constant.C;
import com.velnoro.model.ReadHistoryModel;
import com.velnoro.presenter.ReadPresenter;
import com.velnoro.presenterinterface.IReadPresenter;
import com.velnoro.queue.Message;
import com.velnoro.queue.NotifyManager;
import com.velnoro.queue.QueueManager;
import com.velnoro.service.MediaPlayService;
import com.velnoro.view.TipDialog;
import com.velnoro.viewinterface.IReadView;
import com.zxing.view.CaptureActivity;

import java.util.Random;

public class ReadFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,CompoundButton.OnCheckedChangeListener,
													      TipDialog.onActionClickListener,IReadView {
	
	private ListView LV_readhistory;
	private ImageView IV_recyclebin;
	private View V_readstatus;
	private MediaPlayService.MediaPlayerBinder mBinder;
	
	private IReadPresenter mPresenter;
	public ReadFragment() {
		super();
		QueueManager.getInstance().registerFragment(this);
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_read, null);
		view.findViewById(R.id.read_pic).setOnClickListener(this);
		view.findViewById(R.id.read_book_sale).setOnClickListener(this);
		view.findViewById(R.id.read_book_ramdon).setOnClickListener(this);
		((CheckBox)view.findViewById(R.id.read_bottom_button)).setOnCheckedChangeListener(this);
		LV_readhistory = (ListView)view.findViewById(R.id.read_history_message);
		IV_recyclebin = (ImageView) view.findViewById(R.id.read_recycelbin);
		V_readstatus = view.findViewById(R.id.readstatus);
		LV_readhistory.setOnItemClickListener(this);
		V_readstatus.setOnClickListener(this);
		IV_recyclebin.setOnClickListener(this);
		// A new presenter is made each time the view is created. onResume runs after onCreateView,
		// so mPresenter is set before it is used there.
		mPresenter = new ReadPresenter(getActivity(),this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// History is reloaded on every resume, not only once when the view is built.
		mPresenter.getReadHistory();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		QueueManager.getInstance().unRegisterFragment(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.read_pic:
				Intent intent = new Intent(getActivity(),CaptureActivity.class);
				startActivity(intent);
				break;
			case R.id.read_book_sale:
				// Navigation goes through the queue: the message is posted by tag, then every
				// registered activity is notified so the one watching this tag can act.
				QueueManager.getInstance().registerMessage(new Message("TAG_MSG_2OWNBOOK_ACTIVITY", null));
				NotifyManager.getInstance().notifiyAllActivity();
				break;
			case R.id.read_recycelbin:
				// The answer comes back through onClickAction, which only acts on label 1.
				showExtraTip("取消", "确定", "是否清空所有记录",this);
				break;
			case R.id.read_book_ramdon:
				ramdonRead();
				break;
			case R.id.readstatus:
				Intent toReadDetailIntent = new Intent(getActivity(),ReadDetailActivity.class);
				// This mode string marks the continue-playback entry, apart from AUDIO_MODE_ITEM
				// in onItemClick and AUDIO_MODE_RAMDON in ramdonRead.
				toReadDetailIntent.putExtra("EXTRA_MODE", "AUDIO_MODE_CONTINUTE");
				startActivity(toReadDetailIntent);
				break;
		}
		
	}
	
	@Override
	public void onTrigger() {
		// Registered from construction to onDestroy, but the views exist only between onCreateView
		// and onDestroyView; a message arriving outside that stays queued.
		if (getView() == null) {
			return;
		}
		// The audio status message is checked first. The clear-history tag is looked at only when
		// none is queued, so one call handles at most one message.
		Message msg = QueueManager.getInstance().getMessageByTag("MESSAGE_READSTATUS_AUDIO");
		if(msg !=null ){
			// The payload is a String array: index 0 is the play status and index 1 is the audio
			// name.
			String[] temp = (String[]) msg.getMsg();
			String playstatus = temp[0];
			String audioname = temp[1];
			
			V_readstatus.setVisibility(View.VISIBLE);
			
			// setChecked fires onCheckedChanged when the state actually changes, so this also
			// calls restart or pause on the binder. Other status strings leave the checkbox as it
			// is, but the bar is still shown.
			if(playstatus.equals("AUDIO_STATUS_PLAY")){
				((CheckBox)getView().findViewById(R.id.read_bottom_button)).setChecked(true);
			} else if(playstatus.equals("AUDIO_STATUS_STOP")){
				((CheckBox)getView().findViewById(R.id.read_bottom_button)).setChecked(false);
			}
			
			// A null or empty name keeps the text already shown.
			if(audioname != null && !TextUtils.isEmpty(audioname)){
				((TextView)getView().findViewById(R.id.read_bottom_text)).setText(audioname);
			}
			// The message is removed once handled, so the next trigger does not apply it again.
			QueueManager.getInstance().unRegisterMessage(msg);
		} else {
			msg = QueueManager.getInstance().getMessageByTag("MESSAGE_NOTIFY_READ_CLEAR_READHISTORY");
			if(msg != null){
				// The payload is a boxed row position. -1 deletes nothing, and the message is
				// still removed below.
				int position = (Integer) msg.getMsg();
				if(position != -1){
					mPresenter.deleteReadHistoryByPosition(position);
				}
				QueueManager.getInstance().unRegisterMessage(msg);
			}
		}
	}
	
	@Override
	public void showReadHistory(BaseAdapter adapter) {
		LV_readhistory.setAdapter(adapter);
	}

	@Override
	public void showNoMoreInfoTip() {
		IV_recyclebin.setVisibility(View.GONE);
		getView().findViewById(R.id.read_nomore).setVisibility(View.VISIBLE);
		getView().findViewById(R.id.read_book_ramdon).setOnClickListener(this);
	}

	@Override
	public void hidNomoreInfoTip() {
		IV_recyclebin.setVisibility(View.VISIBLE);
		getView().findViewById(R.id.read_nomore).setVisibility(View.GONE);
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(mBinder == null){
			// The binder is looked up by tag on the first toggle and cached for every later
			// toggle.
			mBinder = (MediaPlayService.MediaPlayerBinder) QueueManager.getInstance().getBinderByTag("TAG_BINDER_MEDIAPLAYBINDER").getBinder();
		}
		if(isChecked == true){
			mBinder.restart();
		} else {
			mBinder.pause();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent toReadDetailIntent = new Intent(getActivity(),ReadDetailActivity.class);
		// The clicked position is mapped to the presenter's model, which is passed as a
		// Serializable under "EXTRA".
		ReadHistoryModel mModel = mPresenter.getItemObject(position);
		Bundle bundle = new Bundle();
		toReadDetailIntent.putExtra("EXTRA_MODE", "AUDIO_MODE_ITEM");
		bundle.putSerializable("EXTRA", mModel);
		toReadDetailIntent.putExtras(bundle);
		startActivity(toReadDetailIntent);
	}

	@Override
	public void onClickAction(int label) {
		switch(label){
			case 1:
				// After clearing locally, the empty tip is shown. A clear message for the bookcase
				// is then posted with -1 as its position, the same value the clear handler in
				// onTrigger treats as no single row, and all fragments are notified.
				mPresenter.delReadHistory();
				showNoMoreInfoTip();
				QueueManager.getInstance().registerMessage(new Message("MESSAGE_NOTIFY_BOOKCASE_CLEAR_READHISTORY", -1));
				NotifyManager.getInstance().notifiyAllFragment();
				break;
		}
		
	}

	@Override
	public void onDismissAction() {
		
	}
	
	private void ramdonRead(){
		Random mRandom = new Random();
		// nextInt(10) gives 0 to 9, and the modulo keeps the index inside the array. For example,
		// with 4 entries a draw of 7 gives index 7 % 4 = 3. Entries past index 9 are never chosen.
		int random_ = mRandom.nextInt(10);
		int length = C.AUDIO_RAMDON.length;
		Intent toReadDetail = new Intent(getActivity(),ReadDetailActivity.class);
		toReadDetail.putExtra("EXTRA_MODE", "AUDIO_MODE_RAMDON");
		toReadDetail.putExtra("EXTRA", C.AUDIO_RAMDON[random_ % length]);
		startActivity(toReadDetail);
	}
}
