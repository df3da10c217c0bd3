/*
 * Binds orders to list rows, each holding a horizontal RecyclerView of the order's book covers, a
 * cost summary and three buttons. A row's nested adapter is created once when the row is inflated
 * and reused when the row is recycled. Each bind swaps in that order's book list and attaches the
 * adapter again. The comment and logistics buttons only show a toast, and the third button opens
 * the book-return screen without passing which order was clicked.
 */
package com.velnoro.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.velnoro.R;
import com.velnoro.activity.BookReturnSelectedActivity;
import com.velnoro.model.MyOrderModel;
import com.velnoro.recyclerview.pro.ExpandedRecyclerView;
import com.velnoro.recyclerview.pro.ItemSpaceDecoration;
import com.velnoro.util.ViewUtil;

import java.util.List;

/**
 * @ClassName: MyOrderInfoAdapter
 * @Description: 订单列表
 */
public class MyOrderInfoAdapter extends SimpleBaseAdapter implements View.OnClickListener {

    private List<MyOrderModel> mModel;

    private Context mContext;

    /**
     * One decoration instance with spacing 10 is shared by every row's RecyclerView.
     */
    private ItemSpaceDecoration mItemDecoration;

    public MyOrderInfoAdapter(Context context, List<MyOrderModel> list) {
        mContext = context;
        mModel = list;
        mItemDecoration = new ItemSpaceDecoration(10);
    }

    @Override
    public int getCount() {
        return mModel == null ? 0 : mModel.size();
    }


    private class ViewHolder {

        TextView tv_status;
        TextView tv_cost;
        ExpandedRecyclerView mRecyclerView;

        Button btn_comment;
        Button btn_logistics;
        Button btn_default;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        MyOrderItemContentAdapter itemAdapter;// 内容适配器

        if (convertView == null) {
            vh = new ViewHolder();

            // Starts with no data; every bind fills it through setData.
            itemAdapter = new MyOrderItemContentAdapter(mContext, null);

            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.my_order_info_item, parent, false);

            // Row height is 5/16 of the screen height, rounded; a screen height of 1920 gives 600.
            View container = convertView.findViewById(2131099988);
            container.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, Math.round(ViewUtil
                    .getScreenHeight() * 5 / 16.0f)));

            vh.tv_status = (TextView) convertView.findViewById(R.id.myorderinfo_status);
            vh.tv_cost = (TextView) convertView.findViewById(R.id.myorderinfo_cost);
            vh.btn_logistics = (Button) convertView.findViewById(R.id.myorderinfo_logistics);
            vh.btn_comment = (Button) convertView.findViewById(R.id.myorderinfo_comment);
            vh.btn_default = (Button) convertView.findViewById(R.id.myorderinfo_default);
            vh.mRecyclerView = (ExpandedRecyclerView) convertView.findViewById(R.id.myorderinfo_recycleview);
            // Added only when the row is inflated. RecyclerView keeps every decoration it is
            // given, so adding it again on each recycle would stack the spacing.
            vh.mRecyclerView.addItemDecoration(mItemDecoration);
            vh.mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

            vh.btn_logistics.setFocusable(false);
            vh.btn_comment.setFocusable(false);
            vh.btn_default.setFocusable(false);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
            // A recycled row keeps the item adapter it was given when inflated.
            itemAdapter = (MyOrderItemContentAdapter) vh.mRecyclerView.getAdapter();
        }

        // The book list is set before the adapter is attached, and setData calls
        // notifyDataSetChanged, so the nested list redraws with this order's books.
        MyOrderModel model = mModel.get(position);

        // 私有模型赋值
        itemAdapter.setData(model.getBookList());

        // RecycleView赋值
        vh.mRecyclerView.setAdapter(itemAdapter);

        // 订单内容赋值
        float totalCost = model.getTotalPrice() + model.getFreight();
        // The total is price plus freight, summed as a float: a price of 30.5 with freight of 5
        // shows 合计￥35.5 and then lists the freight separately.
        vh.tv_cost.setText("共" + model.getCount() + "本," + "合计￥" + totalCost + "(含运费￥"
                + model.getFreight() + ")");
        // Only these two buttons get position tags, and onClick never reads them; it switches on
        // the view id alone.
        vh.btn_logistics.setTag(position);
        vh.btn_comment.setTag(position);
        vh.btn_logistics.setOnClickListener(this);
        vh.btn_comment.setOnClickListener(this);
        vh.btn_default.setOnClickListener(this);

        return convertView;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.myorderinfo_comment:
                // 发表评论
                Toast.makeText(mContext, "该开发中...", Toast.LENGTH_SHORT).show();
                break;
            case R.id.myorderinfo_logistics:
                // 查看物流
                Toast.makeText(mContext, "该开发中...", Toast.LENGTH_SHORT).show();
                break;
            // Opens the return-selection screen with only the back label as an extra; no order
            // data goes with it.
            case R.id.myorderinfo_default:
                // 图书归还
                Intent toReturnBookIntent = new Intent(mContext, BookReturnSelectedActivity.class);
                toReturnBookIntent.putExtra("EXTRA_PREVIOUS", "我的订单");
                mContext.startActivity(toReturnBookIntent);
                break;
        }
    }
}
