/*
 * Shows and edits the reading history stored in the "readhistory" table. getReadHistory reads
 * every row as one JSON string, parses it with Gson into mModels, and wraps that same list in the
 * adapter. Later deletions therefore change the list in place and call notifyDataSetChanged. All
 * other methods depend on getReadHistory having found data first.
 */
package com.velnoro.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.velnoro.adapter.ReadHistoryInfoAdapter;
import com.velnoro.db.DataBaseManager;
import com.velnoro.model.ReadHistoryModel;
import com.velnoro.presenterinterface.IReadPresenter;
import com.velnoro.viewinterface.IReadView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ReadPresenter implements IReadPresenter {
    private Context mContext;
    private ReadHistoryInfoAdapter mAdapter;
    private IReadView mView;
    private List<ReadHistoryModel> mModels;

    public ReadPresenter(Context mContext, IReadView mView) {
        this.mView = mView;
        this.mContext = mContext;
    }

    @Override
    public void delReadHistory() {
        // mModels is null until getReadHistory finds rows, so this does nothing before a
        // successful load. Both the in-memory list and the whole table are cleared.
        if (mModels != null) {
            mView.loading();
            mModels.clear();
            mAdapter.notifyDataSetChanged();
            DataBaseManager.getInstance().deleteAll(
                    "readhistory");
            mView.endLoading();
        }
    }

    @Override
    public void getReadHistory() {
        String result = DataBaseManager.getInstance().queryAll(
                "readhistory");
        if (!TextUtils.isEmpty(result)) {
            Gson gson = new Gson();
            mModels = gson.fromJson(result,
                    new TypeToken<List<ReadHistoryModel>>() {
                    }.getType());
            // The adapter keeps the same list object, which is why clearing or removing from
            // mModels later shows up after notifyDataSetChanged.
            mAdapter = new ReadHistoryInfoAdapter(mContext, mModels);

            mView.showReadHistory(mAdapter);
            mView.hidNomoreInfoTip();
        } else {
            mView.showNoMoreInfoTip();
        }
    }

    @Override
    public ReadHistoryModel getItemObject(int positon) {
        // This requires a prior successful getReadHistory. A position outside the list throws
        // IndexOutOfBoundsException.
        return mModels.get(positon);
    }

    @Override
    public void deleteReadHistoryByPosition(int position) {
        if (mModels != null) {
            // Only the in-memory list changes here. The readhistory table is not touched, and the
            // empty-state tip appears once the last item is removed.
            mModels.remove(position);
            mAdapter.notifyDataSetChanged();
            if (mModels.size() == 0) {
                mView.showNoMoreInfoTip();
            }
        }
    }
}
