/*
 * Fills a list with order-confirmation rows in one of two layouts, chosen by the mode string
 * passed at construction: a membership-card purchase row or a borrowed-book row. The constructor
 * reads the current account's type once and caches whether borrowing is free, so an existing
 * adapter keeps that choice. getView checks the mode on every call and hands off to one of the two
 * row builders. Each builder inflates a view only when none is recycled, and keeps the child views
 * in a holder stored in the view's tag.
 */
package com.velnoro.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnoro.R;
import com.velnoro.application.FandouApplication;
import com.velnoro.constant.C;
import com.velnoro.model.AccountTypeModel;
import com.velnoro.model.BaseModel;
import com.velnoro.model.BookCarModel;
import com.velnoro.model.MemberTypeModel;
import com.velnoro.util.ViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OrderDeteminationInfoAdapter extends SimpleBaseAdapter {

	private Context mContext;
	private List<BaseModel> mModels;
	private String mode;
	/**
	 * Set to true when the account's member type is anything other than the ordinary-member
	 * literal. It stays false when the account has no type, so borrow prices are then shown in
	 * full.
	 */
	private boolean isFree;
	
	public OrderDeteminationInfoAdapter(Context mContext,
			List<BaseModel> mModels, String mode) {
		super();
		this.mContext = mContext;
		this.mModels = mModels;
		this.mode = mode;
		AccountTypeModel ATModel = FandouApplication.account.getAccountType();
		if(ATModel !=null){
			if(ATModel.getMemberType().equals("普通会员")){
				isFree = false;
			}else {
				isFree = true;
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The mode must equal one of these two literals exactly; any other mode yields a blank,
		// non-recycled View for every row.
		return mode.equals("ORDERDETE_MODE_PURCHASEMEMBER")?getPurchaseMemberView(position, convertView, parent):
			mode.equals("ORDERDETE_MODE_BORROWBOOK")?getBorrowBookView(position, convertView, parent):new View(mContext);
	}

	@Override
	public int getCount() {
		// A null model list counts as zero rows.
		return mModels==null?0:mModels.size();
	}
	
/**
 * 会费订单详情
 */
	private View getPurchaseMemberView(int position, View convertView,
			ViewGroup parent) {
		ViewHolder_purchasemember holder = null;
		if(convertView==null){
			// Inflation, height setup and holder creation run only for a new view. The row height
			// is 15/128 of the screen height, so a 1920-pixel screen gives round(1920*15/128) =
			// 225 pixels.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_purchase_member, parent, false);
			//按屏幕高度比例设置条目高度
		    convertView.findViewById(2131100001)
		    	.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Math.round((float)ViewUtil.getScreenHeight()*15/128)));
		    holder = new ViewHolder_purchasemember();
			holder.IV_img = (ImageView) convertView.findViewById(2131100002);
			holder.TV_title = (TextView) convertView.findViewById(2131100003);
			holder.TV_right = (TextView) convertView.findViewById(R.id.TV_right);
			holder.TV_price = (TextView) convertView.findViewById(2131100005);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder_purchasemember) convertView.getTag();
		}
		// Reads the first model whatever the position, so every row shows the same membership. The
		// list must start with a MemberTypeModel.
		MemberTypeModel model = (MemberTypeModel) mModels.get(0);
		// Types other than the gold and diamond card constants leave rid at 0, so no card drawable
		// is set.
		int rid = 0;
		int type = model.getType();
		if(type==C.MEMTYPE_TYPE_GOLDCARD){
			rid = R.drawable.card1;
		}else if(type==C.MEMTYPE_TYPE_DIAMONDCARD){
			rid = R.drawable.card2;
		}
		holder.IV_img.setImageResource(rid);
		holder.TV_title.setText(model.getTitle());
		holder.TV_right.setText(model.getRight());
		holder.TV_price.setText("￥"+model.getTotalCost());
		return convertView;
	}

/**
 * 借阅订单详情
 */
	private View getBorrowBookView(int position, View convertView,
			ViewGroup parent) {
		ViewHolder_borrowbook holder = null;
		if(convertView==null){
			// Same first-inflation setup as the membership row, with the same height of 15/128 of
			// the screen height.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_order_determination_intro, parent, false);
			//按屏幕高度比例设置条目高度
		    convertView.findViewById(2131099996)
		    	.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Math.round((float)ViewUtil.getScreenHeight()*15/128)));
		    holder = new ViewHolder_borrowbook();
			holder.IV_cover = (ImageView) convertView.findViewById(2131099997);
			holder.TV_title = (TextView) convertView.findViewById(2131099998);
			holder.TV_price = (TextView) convertView.findViewById(2131100000);
			holder.TV_borrowprice = (TextView) convertView.findViewById(R.id.TV_author);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder_borrowbook) convertView.getTag();
		}
		// Each row binds the BookCarModel at its own position, so every list entry must be a
		// BookCarModel in this mode.
		BookCarModel model = (BookCarModel) mModels.get(position);
		// The cover loads through Universal Image Loader with the application's shared display
		// options. This runs on every bind, so a recycled row gets its new cover.
		ImageLoader.getInstance().displayImage(model.getCover(), holder.IV_cover,FandouApplication.OPTIONS);
		holder.TV_title.setText(model.getName());
		// The text passes through Html.fromHtml, so any markup in the price string is interpreted
		// rather than shown literally.
		holder.TV_price.setText(Html.fromHtml("原价:￥"+model.getPrice()));
		// Free members see a borrow price of 0 whatever the model's borrow price is.
		if(isFree){
			holder.TV_borrowprice.setText("借阅价:￥0");
		}else {
			holder.TV_borrowprice.setText("借阅价:￥"+model.getBorrowPrice());
		}
		
		return convertView;
	}



	private  class ViewHolder_purchasemember{
		ImageView IV_img;
		TextView TV_title;
		TextView TV_right;
		TextView TV_price;
	}
	private  class ViewHolder_borrowbook{
		ImageView IV_cover;
		TextView TV_title;
		TextView TV_borrowprice;
		TextView TV_price;
	}
}
