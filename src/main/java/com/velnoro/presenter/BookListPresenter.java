/*
 * Loads book lists for two screens, a label's recommendations and a topic's books, into one shared
 * list and shows them through GlobalBlurbInfoAdapter. Both loaders overwrite mModels, so
 * getClickIntent resolves a tapped position against whichever list arrived last. A failure dialog
 * either retries the same request or closes the screen. A null or empty result shows an empty-page
 * message instead of a list.
 */
package com.velnoro.presenter;

import android.app.Activity;
import android.content.Context;

import com.velnoro.adapter.GlobalBlurbInfoAdapter;
import com.velnoro.constant.C;
import com.velnoro.listener.DefaultHttpAckListener;
import com.velnoro.listener.DefaultHttpExceptionListener;
import com.velnoro.model.BlurbModel;
import com.velnoro.presenterinterface.IBookListPresenter;
import com.velnoro.queue.QueueManager;
import com.velnoro.util.SimpleAsyncTask;
import com.velnoro.viewinterface.IBookListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BookListPresenter implements IBookListPresenter {
    private List<BlurbModel> mModels;
    private Context mContext;
    private IBookListView mView;

    /**
     * The activity must implement IBookListView for this cast.
     */
    public BookListPresenter(Activity activity) {
        mContext = activity;
        mView = (IBookListView) activity;
    }

    @Override
    public void getProRecommendListInfo() {

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The label id comes from C.PRORECOMMAND and is sent as text.
        params.add(new BasicNameValuePair("labelId", C.PRORECOMMAND + ""));
        QueueManager.getInstance().push(
                new SimpleAsyncTask("http://api.bookshop.example/wechat/bookApi/searchBooksByLabel", params, new DefaultHttpExceptionListener(mView, new DefaultHttpExceptionListener.onHttpExceptionTypeOccurListener() {

                    @Override
                    public void onDismiss(String type) {
                        // Without a list the screen has nothing to show, so dismissing the error
                        // closes it.
                        mView.finishSelf();
                    }

                    @Override
                    public void onClick(String type) {
                        getProRecommendListInfo();

                    }
                })).setonHttpAckListener(new DefaultHttpAckListener(mView) {
                    public void onSuccess(SimpleAsyncTask task, String json) {
                        super.onSuccess(task, json);

                        Gson gson = new Gson();
                        // The response is parsed as a JSON array of BlurbModel and kept for later
                        // click lookups.
                        mModels = gson.fromJson(json, new TypeToken<List<BlurbModel>>() {
                        }.getType());
                        if (mModels != null && mModels.size() != 0) {
                            mView.showBookListInfo(new GlobalBlurbInfoAdapter(
                                    mContext, mModels));
                        } else {
                            mView.showEmptyPage("专家把图书打包带走了");
                        }
                    }
                }).execute());
    }

    @Override
    public void loadMoreInfo() {
    }

    @Override
    public void getClickIntent(int position) {
        // The position indexes whatever list is currently in mModels, so it must come from the
        // adapter built on that same list.
        String cateId = mModels.get(position).getCateId();
        mView.toBookInfoActivity(cateId);

    }

    @Override
    public void getTopicListInfo(final String specialId) {

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // specialId is the only request parameter, and a retry reuses the same value.
        params.add(new BasicNameValuePair("specialId", specialId));
        QueueManager.getInstance().push(
                new SimpleAsyncTask("http://api.bookshop.example/wechat/bookApi/specialManagerView", params, new DefaultHttpExceptionListener(mView, new DefaultHttpExceptionListener.onHttpExceptionTypeOccurListener() {

                    @Override
                    public void onDismiss(String type) {
                        mView.finishSelf();
                    }

                    @Override
                    public void onClick(String type) {
                        getTopicListInfo(specialId);

                    }
                })).setonHttpAckListener(new DefaultHttpAckListener(mView) {
                    public void onSuccess(SimpleAsyncTask task, String json) {
                        super.onSuccess(task, json);

                        Gson gson = new Gson();
                        // This replaces any list loaded earlier by getProRecommendListInfo.
                        mModels = gson.fromJson(json, new TypeToken<List<BlurbModel>>() {
                        }.getType());
                        if (mModels != null && mModels.size() > 0) {
                            mView.showBookListInfo(new GlobalBlurbInfoAdapter(
                                    mContext, mModels));
                        } else {
                            mView.showEmptyPage("专题不见了");
                        }
                    }

                }).execute());
    }
}
