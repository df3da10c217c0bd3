/*
 * Binds favourite items to list rows with a cover, title and introduction, and shows or hides each
 * row's delete icon according to a mode string. A cover click opens the detail screen for that
 * item's category id, and the cart icon passes the position to the presenter. The delete icon
 * stores the position and asks the view for a confirm dialog that uses this adapter as its action
 * listener. When the dialog reports action 1, onClickAction tells the presenter to delete that
 * position and then removes the same index from the shared list. Call setDelMode or setNomalMode
 * before any row is drawn, because getView calls equals on the mode.
 */
package com.velnoro.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnoro.R;
import com.velnoro.activity.BookInfoActivity;
import com.velnoro.application.FandouApplication;
import com.velnoro.model.BlurbModel;
import com.velnoro.presenterinterface.IMyCollectionPresenter;
import com.velnoro.util.ViewUtil;
import com.velnoro.view.TipDialog;
import com.velnoro.viewinterface.IMyCollectionView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * @ClassName: MyCollectionInfoAdapter
 * @Description: 收藏列表
 */
public class MyCollectionInfoAdapter extends BaseAdapter
        implements View.OnClickListener, TipDialog.onActionClickListener {

    private List<BlurbModel> mModels;

    private Context mContext;

    private IMyCollectionView mView;

    private IMyCollectionPresenter mPresenter;

    private final String DEL_MODE = "DEL_MODE";// 删除模式
    private final String NOMAL_MODE = "NOMAL_MODE";// 正常模式

    /**
     * Carries the row index from the delete-icon click to the dialog callback; a second delete
     * click before confirming overwrites it.
     */
    private int delPosition;// 待删除收藏记录
    /**
     * Only the two mode constants are ever assigned here. The setters do not refresh the rows, so
     * the caller must redraw the list after switching modes.
     */
    private String mode;

    public MyCollectionInfoAdapter(
            Context mContext,
            List<BlurbModel> models,
            IMyCollectionView view,
            IMyCollectionPresenter presenter) {
        this.mContext = mContext;
        this.mModels = models;
        this.mView = view;
        this.mPresenter = presenter;
    }

    @Override
    public int getCount() {
        return mModels == null ? 0 : mModels.size();
    }

    /**
     * Returns null here and 0 from getItemId; this adapter's own code reads items straight from
     * mModels by position instead.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private class ViewHolder {
        private TextView TV_title;
        private TextView TV_introduce;
        private TextView TV_cost;
        private ImageView IV_cover;
        private ImageView IV_del;
        private ImageView IV_add2shoppingcar;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.my_collection_item, parent, false);

            // Row height is 11/64 of the screen height, rounded; a screen height of 1920 gives
            // 330.
            View container = convertView.findViewById(2131099980);
            container.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    Math.round(ViewUtil.getScreenHeight() * 11 / 64.0f)));

            vh = new ViewHolder();

            vh.TV_title = (TextView) convertView.findViewById(R.id.collection_title);
            vh.TV_introduce = (TextView) convertView.findViewById(R.id.collection_introduce);
            vh.TV_cost = (TextView) convertView.findViewById(R.id.collection_cost);
            vh.IV_cover = (ImageView) convertView.findViewById(R.id.collection_cover);
            vh.IV_del = (ImageView) convertView.findViewById(R.id.collection_del);
            vh.IV_add2shoppingcar = (ImageView) convertView.findViewById(R.id.collection_add2shoppingcar);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        BlurbModel model = mModels.get(position);

        vh.TV_title.setText(model.getName());
        vh.TV_introduce.setText("简介:" + model.getContent());
        // Cleared on every bind so a recycled row shows no cost text.
        vh.TV_cost.setText("");

        ImageLoader.getInstance().displayImage(model.getCover(), vh.IV_cover, FandouApplication.OPTIONS);

        vh.IV_cover.setOnClickListener(this);
        vh.IV_cover.setTag(position);

        vh.IV_add2shoppingcar.setTag(position);
        vh.IV_add2shoppingcar.setOnClickListener(this);

        // A mode other than the two constants leaves the delete icon exactly as the recycled row
        // had it.
        if (mode.equals(DEL_MODE)) {
            vh.IV_del.setVisibility(View.VISIBLE);
            vh.IV_del.setTag(position);
            vh.IV_del.setOnClickListener(this);
        } else if (mode.equals(NOMAL_MODE)) {
            vh.IV_del.setVisibility(View.GONE);
        }

        return convertView;
    }

    public void setDelMode() {
        mode = DEL_MODE;
    }

    public void setNomalMode() {
        mode = NOMAL_MODE;
    }

    @Override
    public void onClick(View v) {

        // The cover, cart and delete views all carry an Integer position tag from getView.
        final int position = (Integer) v.getTag();

        switch (v.getId()) {
            case R.id.collection_del:
                delPosition = position;

                // The dialog calls back onClickAction on this adapter, so delPosition must still
                // name this row when the user confirms.
                mView.showExtraTip("取消", "确定", "是否删除-" +
                        mModels.get(position).getName(), this);
                break;
            case R.id.collection_cover:
                // 跳转到产品详情
                Intent toBookInfoIntent = new Intent(mContext, BookInfoActivity.class);
                toBookInfoIntent.putExtra("EXTRA_CATAID", mModels.get(position).getCateId());
                toBookInfoIntent.putExtra("EXTRA_PREVIOUS", "我的收藏");
                mContext.startActivity(toBookInfoIntent);
                break;
            case R.id.collection_add2shoppingcar:
                mPresenter.add2Bookcar(position);
                break;
        }
    }

    @Override
    public void onClickAction(int label) {
        // Only label 1 deletes; any other label does nothing.
        switch (label) {
            case 1:
                // 删除收藏事件

                // 显示提示信息
                mView.showSimpleTip("确定", "删除成功", null);

                // The presenter gets the index before the local list drops it, so both act on the
                // position the user confirmed.
                mPresenter.deleteCollection(delPosition);

                // delPosition is an int, so this overload removes by index rather than by object,
                // shifting every later item down by one.
                mModels.remove(delPosition);
                notifyDataSetChanged();

                if (mModels.size() == 0) {
                    mView.showEmptyPage("你还没有收藏记录");
                }
                break;
        }
    }

    @Override
    public void onDismissAction() {
    }

}
