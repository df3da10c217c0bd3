/*
 * Lists the membership cards from the presenter's adapter and opens PurchaseMemberDetailActivity
 * for the card that is tapped. The activity registers itself in QueueManager on creation and
 * leaves it on destruction. This way a stack-wide finish, such as the one after a successful
 * order, closes it too.
 */
package com.velnoro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.velnoro.R;
import com.velnoro.application.FandouApplication;
import com.velnoro.model.AccountTypeModel;
import com.velnoro.model.MemberTypeModel;
import com.velnoro.presenter.BeMemberPresenter;
import com.velnoro.presenterinterface.IBeMemberPresenter;
import com.velnoro.queue.QueueManager;
import com.velnoro.viewinterface.IBeMemberView;

/**
 * @function 购买会员
 */
public class PurchaseMemberActivity extends BaseActivity implements AdapterView.OnItemClickListener,IBeMemberView
{
	private final String CURPOSITION="开通会员";
	private final String TOOLTIP="说明";
	
	private ListView LV_content;
	
	private IBeMemberPresenter mPresenter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_beamember);
		
		QueueManager.getInstance().push(this);
		
		configSideBar(CURPOSITION,getResources().getString(R.string.mywallet_tooltip));
		
		LV_content=(ListView) findViewById(R.id.membercards);
		
		LV_content.setOnItemClickListener(this);
		
		mPresenter=new BeMemberPresenter(this);
		mPresenter.getBememberInfo();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		MemberTypeModel model=mPresenter.getSpecialMemberType(position);
		
		AccountTypeModel accountType=FandouApplication.account.getAccountType();
		//需要注意此处账号可能为空，需要作判断
		if(accountType!=null)
		{
			// A current platinum member may not buy the gold card. If there is no account type,
			// the check is skipped and any card goes ahead.
			if(model.getTitle().equals("金卡会员")&&accountType.getMemberType().equals("白金会员"))
			{
				//需要弹出提示，用户当前等级不能购买金卡会员
				showSimpleTip("确定", "你现在仅能购买白金会员", null);
				return;
			}
		}
		
		Intent toDetailIntent=new Intent(this,PurchaseMemberDetailActivity.class);
		Bundle bundle=new Bundle();
		// The whole card model is passed as a serializable extra named EXTRA.
		bundle.putSerializable("EXTRA", model);
		toDetailIntent.putExtras(bundle);
		startActivity(toDetailIntent);
	}

	@Override
	public void showMemberCardInfo(BaseAdapter adapter)
	{
		LV_content.setAdapter(adapter);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// Removes this activity from QueueManager so that a later stack-wide finish no longer
		// reaches it.
		QueueManager.getInstance().pop(this);
	}
}
