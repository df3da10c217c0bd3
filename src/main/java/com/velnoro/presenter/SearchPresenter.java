/*
 * Supplies the search screen's filter list. getFilterList hands the view an inner adapter with a
 * fixed number of rows. Each row shows a label and a FloatLayout in multi-select mode filled with
 * fixed strings. The activity passed in must implement ISearchView, because the constructor casts
 * it.
 */
package com.velnoro.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnoro.R;
import com.velnoro.presenterinterface.ISearchPresenter;
import com.velnoro.view.FloatLayout;
import com.velnoro.viewinterface.ISearchView;

public class SearchPresenter implements ISearchPresenter {
    private Context mContext;
    private ISearchView mView;

    public SearchPresenter(Activity context){
        this.mContext = context;
        this.mView = (ISearchView) context;
    }

    @Override
    public void getFilterList() {
        mView.showFilterList(new FilterListAdapter());
    }

    private class FilterListAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            // The row count is fixed at five and does not depend on any data.
            return 5;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A fresh view is inflated on every call and the recycled view is ignored. The holder
            // is not stored as a tag, so it lives only for this call.
            ViewHolder vh = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_search_classify,viewGroup,false);
            vh.TV_classify = (TextView) view.findViewById(R.id.search_classify);
            vh.FLO_filter = (FloatLayout) view.findViewById(R.id.filter);
            vh.FLO_filter.setMode(FloatLayout.Mode.Mulit);
            // The label is the fixed text plus the row index, so row 2 reads "测试2". Every row gets
            // the same three filter options.
            vh.TV_classify.setText("测试" + i);
            vh.FLO_filter.setDisplayData(new String[]{"测试1","测试2","测试3"});
            return view;
        }

        private class ViewHolder{
            TextView TV_classify;
            FloatLayout FLO_filter;
        }
    }
}
