/*
 * Confirms an order for either a paper book loan or a membership purchase, chosen by the
 * EXTRA_MODE string, and lets the user offset part of the price with coins. Payment goes through a
 * popup of payment methods. onCreate reads the mode and the serialized goods list, then asks the
 * presenter for the count and price, the goods list and, in borrow mode only, the default address.
 * The presenter answers through the show callbacks, which fill goodsprice, myvc and addressId, and
 * the coin selector then sets finalprice and consumeVC. On payment success the presenter buys the
 * membership or creates the book order, and the success tip finishes every activity registered in
 * QueueManager.
 */
package com.velnoro.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velnoro.R;
import com.velnoro.application.FandouApplication;
import com.velnoro.constant.C;
import com.velnoro.listener.DefaultOnDismissListener;
import com.velnoro.model.AddressModel;
import com.velnoro.model.BaseModel;
import com.velnoro.model.MemberTypeModel;
import com.velnoro.pay.logical.AlipayPay;
import com.velnoro.presenter.OrderDeteminationPresenter;
import com.velnoro.presenterinterface.IOrderDeteminationPresenter;
import com.velnoro.queue.QueueManager;
import com.velnoro.util.ViewUtil;
import com.velnoro.view.SelectorView;
import com.velnoro.view.TipDialog;
import com.velnoro.viewinterface.IOrderDeteminationView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * @function 确定订单(可用于在线借阅、会员购买等)
 */
public class OrderDeteminationActivity extends BaseActivity implements View.OnClickListener,AlipayPay.onPayAckListener, SelectorView.onCheckedChangeListener , IOrderDeteminationView
{
	private final String CURPOSITION="确认订单";
	
	/**
	 * The first entry labels borrow mode and the second labels membership purchase; onCreate shows
	 * the matching one as the current category.
	 */
	private final String[] goodscatelogs={"纸书借阅","增值商品"};

	private String mode;
	private List<BaseModel> mModels;
	private String curgoodscate;
	
	private DecimalFormat mFormat;
	private IOrderDeteminationPresenter mPresenter;
	
	private ListView LV_content;
	private SelectorView mSelectorView;
	private TextView TV_finalprice;
	
	/**
	 * Holds the goods total reported by the presenter; it stays zero until
	 * showOrderDeteminationInfo runs, and onCheck treats zero as not ready.
	 */
	private float goodsprice;
	private int myvc;
	/**
	 * This is the amount actually charged; it is formatted with mFormat when handed to the payment
	 * request.
	 */
	private float finalprice;
	private int consumeVC;//本次消费的vc
	
	private String tradeTitle;
	private String tradeContent;
	
	private String addressId;
	
	private PopupWindow POP_paytype;
	private AlipayPay mAlipayPay;
	
	private boolean hadChooseAddress;
	//提前为购买会员类型赋值
	private int purchaseMemberType;
	
	private int selectedAddressPosition;
	
	private final int REQUESTCODE_CHOOSEADDRESS=0;
	private final int REQUESTCODE_ADDADDRESS=1;
	private final int RESULTCODE_ORDERDETEMINATION=0;
	private final int RESULTCODE_ADDADDRESS=1;
	
	private final int WXPAY_UNIT=100;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderdetermination);
		
		// Registered here so that clearActivityStack can finish this screen together with the rest
		// of the purchase flow; onDestroy removes it again.
		QueueManager.getInstance().push(this);
		
		configSideBar(CURPOSITION, getIntent().getStringExtra("EXTRA_PREVIOUS"));
		mode=getIntent().getStringExtra("EXTRA_MODE");
		
		//此处mModels部分元素需要强转，所以其实际类型可能实际与List<BaseModel>不同
		mModels=((List<BaseModel>)getIntent().getSerializableExtra("EXTRA"));

		if(mode.equals("ORDERDETE_MODE_BORROWBOOK"))
		{
			curgoodscate=goodscatelogs[0];
			tradeTitle="凡豆图书借阅";
			tradeContent="图书借阅";
		}
		else if(mode.equals("ORDERDETE_MODE_PURCHASEMEMBER"))
		{
			curgoodscate=goodscatelogs[1];
			tradeTitle=((MemberTypeModel)mModels.get(0)).getTitle();
			tradeContent=((MemberTypeModel)mModels.get(0)).getRight();
			purchaseMemberType=((MemberTypeModel)mModels.get(0)).getType();
			//会员购买没有切换购买地址
			findViewById(R.id.addressTip).setVisibility(View.GONE);
		}
		
		findViewById(R.id.pay).setOnClickListener(this);
		findViewById(R.id.changevc).setOnClickListener(this);
		findViewById(R.id.addressTip).setOnClickListener(this);
		
		LV_content=(ListView) findViewById(R.id.list);
		mSelectorView=(SelectorView) findViewById(R.id.selector);
		TV_finalprice=(TextView) findViewById(R.id.finalprice);
		mSelectorView.setOnCheckedChangeListener(this);
		
		LV_content.setFocusable(false);
		
		((TextView)findViewById(R.id.curfiltercategory)).setText(curgoodscate);
		
		mFormat=new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));// 支付金额只认小数点
		mPresenter=new OrderDeteminationPresenter(this,mModels,mode);
		// In borrow mode purchaseMemberType still holds its default of 0 at this point.
		mPresenter.getGoodsCountAndPrice(purchaseMemberType);
		mPresenter.getGoodsInfo();
		if(mode.equals("ORDERDETE_MODE_BORROWBOOK"))
		{
			mPresenter.getDefaultAddress();
		}
	}
	
	@Override
	public void showOrderDeteminationInfo(int count,int myvc,float price,float postPrice,boolean isNeedShipping)
	{
		goodsprice=price;
		// This resets any coin deduction chosen earlier, so the charged amount goes back to the
		// full price.
		finalprice=price;
		String finalfee="合计:<font color=\"#ff7d48\">￥"+mFormat.format(goodsprice)+"</font>";
		
		this.myvc=myvc;
		String mybeans="共"+myvc+"豆币可抵用￥"+mFormat.format((float)myvc/C.VC_RATIO);
		// The cap shown is half the goods price, the same limit onCheck applies; for example, a
		// price of 40 shows 20.00.
		String maxbeans="本次最多可用豆币抵款￥"+(mFormat.format(price*0.5));
		
		((TextView)findViewById(R.id.count)).setText("共"+count+"个");
		((TextView)findViewById(R.id.totalprice)).setText(Html.fromHtml(finalfee));
		((TextView)findViewById(R.id.totalbeans)).setText(mybeans);
		((TextView)findViewById(R.id.maxbeanscounteract)).setText(maxbeans);
		if(isNeedShipping)
			((TextView)findViewById(R.id.shippingfee)).setText("快递费用"+postPrice+"元");
		else
			((TextView)findViewById(R.id.shippingfee)).setText("无配送方式");
		
		TV_finalprice.setText(Html.fromHtml(finalfee));
	}

	@Override
	public void showGoodsInfo(BaseAdapter adapter)
	{
		LV_content.setAdapter(adapter);
	}

	@Override
	public void onCheck(boolean isTrue)
	{
		//轻微bug，货物总额未刷新前，点击无效
		if(goodsprice==0)
		{
			return;
		}
		
		String finalfee="合计:<font color=\"#ff7d48\">￥";
		// Worked example with goodsprice 40, so the cap is 20. If the coins are worth 30, the cap
		// wins: finalprice becomes 20 and consumeVC is VC_RATIO*20, truncated to an int. If the
		// coins are worth only 12, finalprice is 28 and every coin is spent.
		if(isTrue)
		{
			float myvcConvert2RMB=(float)myvc/C.VC_RATIO;
			//豆币最多抵扣货物总额的一半
			float availableVC_RMB=goodsprice/2.0F;
			float counteractVC_RMB;
			if(myvcConvert2RMB>availableVC_RMB)
			{
				counteractVC_RMB=availableVC_RMB;
				finalprice=counteractVC_RMB;
				consumeVC=(int) (C.VC_RATIO*counteractVC_RMB);
			}
			else
			{
				counteractVC_RMB=myvcConvert2RMB;
				finalprice=goodsprice-counteractVC_RMB;
				consumeVC=myvc;
			}
			finalfee+=mFormat.format(finalprice)+"</font>";
		}
		else
		{
			finalprice=goodsprice;
			consumeVC=0;
			finalfee+=mFormat.format(finalprice)+"</font>";
		}
		TV_finalprice.setText(Html.fromHtml(finalfee));
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.changevc:
				Intent toRechargeIntent=new Intent(this,PurchaseVCActivity.class);
				startActivity(toRechargeIntent);
				break;
			case R.id.pay:
				if(mode.equals("ORDERDETE_MODE_BORROWBOOK"))
				{
					// Borrowing needs a delivery address, so the presenter's stock check is
					// reached only once an address id has been loaded or chosen. Membership
					// purchase has no address and goes straight to the payment popup.
					if(addressId!=null&&!TextUtils.isEmpty(addressId))
					{
						mPresenter.isStockAvaible();
					}
					else
					{
						showSimpleTip("确定", "收货地址不能为空", null);
					}
				}
				else
				{
					toPay();
				}
				break;
			case R.id.aliwap:
				// The trade number is the account's mobile number followed by the current time in
				// milliseconds.
				String tradeNo_alipay=FandouApplication.account.getMobile()+new Date().getTime();
				mAlipayPay=new AlipayPay(this,tradeNo_alipay,tradeTitle,tradeContent,mFormat.format(finalprice));
				mAlipayPay.setonPayAckListener(this);
				// No break follows, so control falls through to default and dismisses the payment
				// popup. Payment ids without a case of their own, such as wxwap, go to default
				// directly.
				mAlipayPay.execute();
				//选择支付方式后同样关闭弹窗
			default:
				if(POP_paytype.isShowing())
				{
					POP_paytype.dismiss();
				}
				break;
			case R.id.tempe:
				showSimpleTip("确定", "还在开发中...", null);
				break;
			case R.id.addressTip:
				// The presenter is asked which address is selected only on the first click. Later
				// clicks reuse the position that ChooseAddressActivity sent back.
				if(!hadChooseAddress)
				{
					hadChooseAddress=true;
					selectedAddressPosition=mPresenter.getSelectedAddressPosition();
				}
				Intent toChooseAddressIntent=new Intent(this,ChooseAddressActivity.class);
				toChooseAddressIntent.putExtra("EXTRA", selectedAddressPosition);
				startActivityForResult(toChooseAddressIntent,REQUESTCODE_CHOOSEADDRESS);
				break;
			case R.id.addnew:
				Intent toEditAddressIntent=new Intent(this,EditAddressActivity.class);
				toEditAddressIntent.putExtra("EXTRA_PREVIOUS", CURPOSITION);
				// The mode tells the editor it was opened from an order; a RESULTCODE_ADDADDRESS
				// result brings control back to onActivityResult.
				toEditAddressIntent.putExtra("EXTRA_MODE", "ADDRESS_MODE_ADDINORDER");
				startActivityForResult(toEditAddressIntent, REQUESTCODE_ADDADDRESS);
				break;
		}
	}
	
	@Override
	public void showDefaultAddress(String addressId,String receiver, String phone, String address)
	{
		this.addressId=addressId;
		
		((TextView)findViewById(R.id.receiver)).setText("收货人:"+receiver);
		((TextView)findViewById(R.id.mobile)).setText(phone);
		((TextView)findViewById(R.id.address)).setText("地址:"+address);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		//获取收货地址(获取完成后跳回原界面)
		if(requestCode==REQUESTCODE_CHOOSEADDRESS&&resultCode==RESULTCODE_ORDERDETEMINATION)
		{
			if(data!=null)
			{
				AddressModel model=(AddressModel) data.getSerializableExtra("BACK_EXTRA_OBJ");
				// The shown address is the area followed by the detail address, and the numeric id
				// is kept as a string for the pay check and order creation.
				showDefaultAddress(model.getId()+"",model.getUserName(),model.getMobile(),model.getArea()+model.getAddress());
				selectedAddressPosition=data.getIntExtra("BACK_EXTRA", 0);
			}
		}
		//添加成功返回
		else if(requestCode==REQUESTCODE_ADDADDRESS&&resultCode==RESULTCODE_ADDADDRESS)
		{
			// Reloading the default address shows the newly added one, and the add button revealed
			// by showEmptyAddressTip is hidden.
			mPresenter.getDefaultAddress();
			findViewById(R.id.addnew).setVisibility(View.GONE);
		}
	}
	
	private void configPOP()
	{
		// The popup is built once and then reused. Its width is 25/36 of the screen, for example
		// 750 px on a 1080 px screen.
		if(POP_paytype==null)
		{
			View contentView=LayoutInflater.from(this).inflate(R.layout.popupwindow_paytype, null);
			contentView.findViewById(R.id.aliwap).setOnClickListener(this);
			contentView.findViewById(R.id.tempe).setOnClickListener(this);
			contentView.findViewById(R.id.wxwap).setOnClickListener(this);
			
			POP_paytype=new PopupWindow(contentView,
					Math.round(ViewUtil.getScreenWidth()*25/36f),
					ViewGroup.LayoutParams.WRAP_CONTENT);
			POP_paytype.setOutsideTouchable(true);
			// Outside touches can dismiss the window only when a background drawable is set;
			// colour 0 keeps that background transparent.
			POP_paytype.setBackgroundDrawable(new ColorDrawable(0));
			POP_paytype.setOnDismissListener(new DefaultOnDismissListener(this));
		}
	}

	@Override
	public void onSuccess()
	{
		// The work is posted to the UI thread whatever thread reports the result. consumeVC is
		// sent as a string and is 0 when no coins were used.
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if(mode.equals("ORDERDETE_MODE_PURCHASEMEMBER"))
				{
					mPresenter.purchaseMember(purchaseMemberType,consumeVC+"");
				}
				else if(mode.equals("ORDERDETE_MODE_BORROWBOOK"))
				{
					mPresenter.generateBookOrder(consumeVC+"", addressId, generateOrderNo());
				}
			}
		});
	}

	@Override
	public void onFail()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				showSimpleTip("确定", "支付取消/失败", null);
			}
		});
		
	}

	@Override
	public void showEmptyAddressTip()
	{
		findViewById(R.id.addnew).setVisibility(View.VISIBLE);
		findViewById(R.id.addnew).setOnClickListener(this);
	}
	
	@Override
	public void hideEmptyAddressTip()
	{
		findViewById(R.id.addnew).setVisibility(View.GONE);
	}
	
	@Override
	public void toPay()
	{
		configPOP();
		// The popup is centred over the screen, and the activity window is dimmed to 0.7 alpha
		// behind it.
		POP_paytype.showAtLocation(TV_finalprice, Gravity.CENTER, 0, 0);
		
		ViewUtil.setWindowAlpha(this,0.7f);
	}
	
	private String generateOrderNo()
	{
		// The order number is eight date digits from the pattern yyMMddHH followed by four random
		// digits, twelve characters in all.
		SimpleDateFormat dateFormat=new SimpleDateFormat("yyMMddHH");
		StringBuilder temp=new StringBuilder();
		for(int i=0;i<4;i++)
		{
			temp.append(new Random().nextInt(10));
		}
		return dateFormat.format(new Date())+temp.toString();
	}

	@Override
	public void showPurOrBorSuccess()
	{
		// The whole registered stack is finished either way, whether the tip is dismissed or its
		// button is pressed.
		showSimpleTip("确定", "购买/借阅成功", new TipDialog.onActionClickListener()
		{
			@Override
			public void onDismissAction()
			{
				clearActivityStack();
			}
			
			@Override
			public void onClickAction(int label)
			{
				clearActivityStack();
			}
		});
	}
	
	private void clearActivityStack()
	{
		List<BaseActivity> stack=QueueManager.getInstance().getStack();
		// This finishes every activity pushed to QueueManager, including this one; each removes
		// itself in its own onDestroy.
		for(BaseActivity activity:stack)
		{
			activity.finish();
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		QueueManager.getInstance().pop(this);
	}

	@Override
	public float getGoodsPrice()
	{
		// The goods total stored by showOrderDeteminationInfo is exposed through the view
		// interface.
		return goodsprice;
	}

	@Override
	public void payFreeBee()
	{
		// This creates the book order with zero coins and never opens the payment popup.
		mPresenter.generateBookOrder("0", addressId, generateOrderNo());
	}
}
