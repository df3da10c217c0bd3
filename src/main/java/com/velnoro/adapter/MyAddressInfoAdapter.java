/*
 * Binds a list of addresses to list rows that show the recipient, the phone, the area plus street,
 * and a read-only default checkbox, and it handles each row's edit and delete buttons. getView
 * tags both buttons with the row position and sends their clicks to this adapter's single onClick,
 * which tells them apart by view id. Edit hands the address to the view. Delete queues a request
 * carrying the address id; only when the reply is the string ok does it remove that address from
 * the caller's own list, refresh the rows, and show the empty page once none remain.
 */
package com.velnoro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velnoro.R;
import com.velnoro.constant.C;
import com.velnoro.listener.DefaultHttpAckListener;
import com.velnoro.listener.DefaultHttpExceptionListener;
import com.velnoro.model.AddressModel;
import com.velnoro.queue.QueueManager;
import com.velnoro.util.SimpleAsyncTask;
import com.velnoro.util.ViewUtil;
import com.velnoro.viewinterface.IMyAddressView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @ClassName: MyAddressInfoAdapter
 * @Description: 地址列表
 */
public class MyAddressInfoAdapter extends SimpleBaseAdapter implements View.OnClickListener {

    /**
     * Held by reference, not copied: a confirmed delete removes from the caller's list itself, and
     * a null list gives zero rows.
     */
    private List<AddressModel> mModels;

    private Context mContext;

    private IMyAddressView mView;

    public MyAddressInfoAdapter(Context context, IMyAddressView view, List<AddressModel> models) {
        mContext = context;
        mView = view;
        mModels = models;
    }

    private class ViewHolder {
        View container;

        TextView TV_name;
        TextView TV_mobile;

        TextView TV_address;

        CheckBox CHK_default;

        Button BTN_del;
        Button BTN_edit;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.my_address_info_item, parent, false);

            vh = new ViewHolder();
            // Row height is fixed at a fifth of the screen height, rounded; a screen height of
            // 1920 gives 384.
            vh.container = convertView.findViewById(2131099973);
            vh.container
                    .setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) Math.round(ViewUtil.getScreenHeight() * 0.2)));

            vh.TV_name = (TextView) convertView.findViewById(R.id.myaddress_name);
            vh.TV_mobile = (TextView) convertView.findViewById(R.id.myaddress_mobile);
            vh.TV_address = (TextView) convertView.findViewById(R.id.myaddress_address);
            vh.BTN_edit = (Button) convertView.findViewById(R.id.myaddress_edit);
            vh.BTN_del = (Button) convertView.findViewById(R.id.myaddress_del);
            vh.CHK_default = (CheckBox) convertView.findViewById(R.id.myaddress_default);
            // Disabled so the box only mirrors the stored default and cannot be toggled from the
            // list.
            vh.CHK_default.setEnabled(false);

            // In a ListView, focusable buttons inside a row stop the row itself from receiving
            // item clicks.
            vh.BTN_del.setFocusable(false);
            vh.BTN_edit.setFocusable(false);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        AddressModel model = mModels.get(position);

        vh.TV_name.setText("收货人:" + model.getUserName());
        vh.TV_mobile.setText(model.getMobile());
        vh.TV_address.setText("地址:" + model.getArea() + model.getAddress());
        // Positions are tagged again on every bind because a recycled row may now show a different
        // address; onClick reads these tags back.
        vh.BTN_del.setTag(position);
        vh.BTN_edit.setTag(position);

        // Both branches are needed because a recycled row keeps the checked state of the address
        // it showed before.
        if (model.getStatus() == C.ADDRESS_DEFAULT) {
            vh.CHK_default.setChecked(true);
        } else {
            vh.CHK_default.setChecked(false);
        }

        vh.BTN_del.setOnClickListener(this);
        vh.BTN_edit.setOnClickListener(this);

        return convertView;
    }

    @Override
    public int getCount() {
        return mModels == null ? 0 : mModels.size();
    }

    @Override
    public void onClick(View v) {

        // Every view this listener is attached to carries an Integer position tag set in getView.
        final int position = (Integer) v.getTag();

        switch (v.getId()) {
            case R.id.myaddress_edit:
                mView.toModfiyAddressIntent(mModels.get(position));
                break;
            case R.id.myaddress_del:
                // 删除收货地址
                // The address is kept, not its index: another delete may shift the list first.
                final AddressModel model = mModels.get(position);
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("userAddressId", "" +
                        model.getId()));
                // The request is only queued here. The list changes later, in onSuccess, and stays
                // as it is for any reply other than ok.
                QueueManager.getInstance().push(new SimpleAsyncTask("http://shop.example/wechat/api/deleteAddress", params, new DefaultHttpExceptionListener(mView, null))
                        .setonHttpAckListener(new DefaultHttpAckListener(mView) {
                            @Override
                            public void onSuccess(SimpleAsyncTask task, String result) {
                                // The default acknowledgement handling runs before the reply text
                                // is checked.
                                super.onSuccess(task, result);

                                if (result.equals("ok")) {
                                    // 删除成功
                                    MyAddressInfoAdapter.this.mView.showTip("删除成功", null);
                                    // model is the address whose button was clicked.
                                    MyAddressInfoAdapter.this.mModels.remove(model);
                                    MyAddressInfoAdapter.this.notifyDataSetChanged();

                                    // Once the last address is removed, the view switches to its
                                    // empty page.
                                    if (MyAddressInfoAdapter.this.mModels.size() == 0) {
                                        MyAddressInfoAdapter.this.mView.showEmptyPage("不存在地址信息");
                                    }
                                }
                            }
                        }).execute());
                break;
        }
    }

}
