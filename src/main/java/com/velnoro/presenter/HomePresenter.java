/*
 * Drives the home screen for an IHomeView. It restores a login from the saved username, loads the
 * cover gallery and the topic list, and turns a tapped position into a navigation call. Each load
 * queues a SimpleAsyncTask on the shared QueueManager and parses the JSON reply with Gson into a
 * list field. getSpecialTopic and getSpecialCover read those fields, so they depend on the
 * matching load having succeeded first. loginAuto sets the global FandouApplication.account, then
 * asks the superclass for the account type and notifies the other screens.
 */
package com.velnoro.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.velnoro.adapter.HomeCoverInfoAdapter;
import com.velnoro.adapter.HomeTopicInfoAdapter;
import com.velnoro.application.FandouApplication;
import com.velnoro.listener.DefaultHttpAckListener;
import com.velnoro.listener.DefaultHttpExceptionListener;
import com.velnoro.model.AccountModel;
import com.velnoro.model.BlurbModel;
import com.velnoro.model.TopicModel;
import com.velnoro.presenterinterface.IHomePresenter;
import com.velnoro.queue.Message;
import com.velnoro.queue.NotifyManager;
import com.velnoro.queue.QueueManager;
import com.velnoro.util.SharedPrefenceUtil;
import com.velnoro.util.SimpleAsyncTask;
import com.velnoro.viewinterface.IHomeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 首页Presenter
 */
public class HomePresenter extends AccountTypePresenter implements IHomePresenter {


    /**
     * Holds the topics from the last successful getTopicInfo; getSpecialTopic uses it to turn a
     * position into a topic.
     */
    private List<TopicModel> mTopicModels;
    /**
     * Holds the covers from the last successful getGalleryInfo; getSpecialCover uses it to turn a
     * position into a cover.
     */
    private List<BlurbModel> mBlurbModels;

    private Context mContext;
    private IHomeView mView;

    public HomePresenter(Context mContext, IHomeView mView) {
        // The superclass receives null, and this class keeps its own context and view in fields.
        super(null);

        this.mContext = mContext;
        this.mView = mView;
    }

    @Override
    public void loginAuto() {

        // The login is restored from the username saved under this preference key, and the
        // username is sent as the mobile parameter.
        String username = SharedPrefenceUtil.getInstance().get(
                "SHARED_TAG_USERNAME");
        // TextUtils.isEmpty also treats null as empty, so with no saved username no request is
        // made.
        if (username == null || TextUtils.isEmpty(username))
            return;
        List<NameValuePair> parameter = new ArrayList<NameValuePair>();
        parameter.add(new BasicNameValuePair("mobile", username));

        // The exception listener is given a null callback, so this call supplies no retry or
        // dismiss action.
        QueueManager.getInstance()
                .push(new SimpleAsyncTask("http://api.shop.example/wechat/memberApi/getMember", parameter,
                        new DefaultHttpExceptionListener(mView, null))
                        .setonHttpAckListener(new DefaultHttpAckListener(mView) {

                            @Override
                            public void onSuccess(SimpleAsyncTask asyncTask,
                                                  String result) {
                                super.onSuccess(asyncTask, result);

                                Gson gson = new Gson();
                                List<AccountModel> mModels = gson.fromJson(result, new TypeToken<List<AccountModel>>() {
                                }.getType());
                                if (mModels != null && mModels.size() > 0) {
                                    // Only the first account in the reply is used, and it becomes
                                    // the application-wide account.
                                    FandouApplication.account = mModels.get(0);
                                    // The account type is requested with the id of the account
                                    // that was just set.
                                    getAccountTypeNoTip(FandouApplication.account.getId());
                                    //广播
                                    QueueManager.getInstance().registerMessage(new Message("MESSAGE_LOGIN", null));
                                    // Fragments are notified only after the login message has been
                                    // registered, and only when an account was found.
                                    NotifyManager.getInstance().notifiyAllFragment();
                                }
                            }
                        }).execute());
    }

    @Override
    public void getGalleryInfo() {
        // The label id is fixed in the URL, and no parameters or exception listener are passed, so
        // a failure offers no retry.
        QueueManager.getInstance()
                .push(
                        new SimpleAsyncTask("http://api.shop.example/wechat/bookApi/searchBooksByLabel?labelId=1",
                                null, null).setonHttpAckListener(
                                new DefaultHttpAckListener(mView) {

                                    @Override
                                    public void onSuccess(SimpleAsyncTask task,
                                                          String result) {
                                        super.onSuccess(task, result);

                                        Gson gson = new Gson();
                                        mBlurbModels = gson.fromJson(result,
                                                new TypeToken<List<BlurbModel>>() {
                                                }.getType());
                                        // An empty or unparsable gallery reply leaves the view
                                        // unchanged and shows no tip.
                                        if(mBlurbModels != null && mBlurbModels.size() > 0){
                                            HomeCoverInfoAdapter mAdapter = new HomeCoverInfoAdapter(mContext, mBlurbModels);
                                            mView.showGalleryInfo(mAdapter);
                                        }
                                    }
                                }).execute());
    }

    @Override
    public void getTopicInfo() {
        QueueManager.getInstance()
                .push(
                        new SimpleAsyncTask("http://api.shop.example/wechat/bookApi/specialManager",
                                null, new DefaultHttpExceptionListener(mView,
                                new DefaultHttpExceptionListener.onHttpExceptionTypeOccurListener() {

                                    // Dismissing the error does nothing here, so the home screen
                                    // stays open instead of finishing.
                                    @Override
                                    public void onDismiss(String exceptionType) {

                                    }

                                    @Override
                                    public void onClick(String exceptionType) {
                                        // Clicking the error re-runs the whole topic request.
                                        getTopicInfo();
                                    }
                                }))
                                .setonHttpAckListener(
                                        new DefaultHttpAckListener(mView) {

                                            @Override
                                            public void onSuccess(SimpleAsyncTask task,
                                                                  String result) {
                                                super.onSuccess(task, result);

                                                Gson gson = new Gson();
                                                mTopicModels = gson.fromJson(result,
                                                        new TypeToken<List<TopicModel>>() {
                                                        }.getType());
                                                // An empty topic reply leaves the view unchanged,
                                                // the same as for the gallery.
                                                if (mTopicModels != null
                                                        && mTopicModels.size() > 0) {
                                                    HomeTopicInfoAdapter mAdapter = new HomeTopicInfoAdapter(
                                                            mContext, mTopicModels);
                                                    mView.showTopic(mAdapter);
                                                }
                                            }
                                        }).execute());

    }

    @Override
    public void getSpecialTopic(int position) {
        // mTopicModels is null until getTopicInfo succeeds, and position must lie between 0 and
        // size minus 1, or get throws.
        TopicModel mModel = mTopicModels.get(position);
        if (mModel != null) {
            // The id is turned into text for the view, so 12 becomes "12".
            String specialId = mModel.getId() + "";
            String topicName = mModel.getTitle();
            mView.toSpecialTopic(specialId, topicName);
        }
    }

    @Override
    public void getSpecialCover(int position) {
        // mBlurbModels is null until getGalleryInfo succeeds, and position must be a valid index
        // into it.
        BlurbModel mModel = mBlurbModels.get(position);
        if (mModel != null) {
            // Only the category id is passed on for a cover, unlike a topic, which passes both an
            // id and a title.
            String cateId = mModel.getCateId();
            mView.toSpecialCover(cateId);
        }
    }


}
