/*
 * Feeds one order's book covers to a RecyclerView, loads each cover image, and opens the detail
 * screen for that book's category id when a cover is clicked. The owning list adapter creates it
 * with no data and calls setData on every row bind; setData replaces the list and refreshes it,
 * and a null list gives zero items.
 */
package com.velnoro.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.velnoro.R;
import com.velnoro.activity.BookInfoActivity;
import com.velnoro.application.FandouApplication;
import com.velnoro.holder.RecycleViewHolder_MyOrder;
import com.velnoro.model.MyOrderBookListModel;
import com.velnoro.util.ViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * @ClassName: MyOrderItemContentAdapter
 * @Description: 订单Item列表
 */
public class MyOrderItemContentAdapter extends
        RecyclerView.Adapter<RecycleViewHolder_MyOrder> {

    private Context mContext;

    private List<MyOrderBookListModel> mModels;


    public MyOrderItemContentAdapter(Context context,
                                     List<MyOrderBookListModel> models) {
        mContext = context;
        mModels = models;
    }

    @Override
    public int getItemCount() {
        return mModels != null ? mModels.size() : 0;
    }

    public void setData(List<MyOrderBookListModel> models) {
        mModels = models;

        notifyDataSetChanged();
    }

    /**
     * Each bind sets a fresh click listener that captures the position it was bound at. The
     * listener reads mModels at click time, so it uses whatever list setData installed last.
     */
    @Override
    public void onBindViewHolder(RecycleViewHolder_MyOrder vh, final int position) {
        ImageLoader.getInstance().displayImage(mModels.get(position).getCover(), vh.IV_cover, FandouApplication.OPTIONS);

        vh.IV_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到产品详情
                Intent toBookDetailIntent = new Intent(mContext, BookInfoActivity.class);
                toBookDetailIntent.putExtra("EXTRA_CATAID", mModels.get(position).getCateId());
                toBookDetailIntent.putExtra("EXTRA_PREVIOUS", "我的订单");
                mContext.startActivity(toBookDetailIntent);
            }
        });
    }

    @Override
    public RecycleViewHolder_MyOrder onCreateViewHolder(ViewGroup parent,
                                                        int viewType) {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.my_order_item_cover, parent, false);
        RecycleViewHolder_MyOrder vh = new RecycleViewHolder_MyOrder(view);

        // The cover is 5/32 of the screen width by 5/32 of the screen height, each rounded: a 1080
        // by 1920 screen gives 169 by 300.
        int reqWith = Math.round(ViewUtil.getScreenWidth() * 5 / 32.0f);
        int reqHeight = Math.round(ViewUtil.getScreenHeight() * 5 / 32.0f);

        vh.IV_cover.setLayoutParams(new AbsListView.LayoutParams(
                reqWith, reqHeight));

        return vh;
    }

}
