/*
 * Builds the ranking screen. It fetches the label list, shows one tab per label, then creates one
 * BookRankDisplayFragment per label and hands them to the view in a pager adapter.
 * getTabContentInfo depends on catalist and contentCount, which are set by a successful label
 * request. getTabInfo calls it right after showing the tabs, so tabs and pages line up by index.
 */
package com.velnoro.presenter;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.velnoro.adapter.BookRankDisplayFragmentPagerAdapter;
import com.velnoro.fragment.BookRankDisplayFragment;
import com.velnoro.listener.DefaultHttpAckListener;
import com.velnoro.listener.DefaultHttpExceptionListener;
import com.velnoro.model.CatelogModel;
import com.velnoro.presenterinterface.IBookRankPresenter;
import com.velnoro.queue.QueueManager;
import com.velnoro.util.SimpleAsyncTask;
import com.velnoro.viewinterface.IBookRankView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class BookRankPersenter implements IBookRankPresenter {
    private List<CatelogModel> catalist;
    /**
     * Number of labels from the last successful response, used to size the fragment array.
     */
    private int contentCount;
    private FragmentManager mFragmentManager;
    private IBookRankView mView;
    private BookRankDisplayFragment[] frags_content;

    /**
     * The fragment manager is taken once from the activity, which must also implement
     * IBookRankView.
     */
    public BookRankPersenter(FragmentActivity fragmentActivity) {
        mFragmentManager = fragmentActivity.getSupportFragmentManager();
        mView = (IBookRankView) fragmentActivity;
    }

    @Override
    public void getTabInfo() {

        QueueManager.getInstance().push(
                new SimpleAsyncTask("http://api.bookshop.example/wechat/bookApi/getLabel", null, new DefaultHttpExceptionListener(mView, new DefaultHttpExceptionListener.onHttpExceptionTypeOccurListener() {

                    @Override
                    public void onDismiss(String type) {
                        mView.finishSelf();
                    }

                    @Override
                    public void onClick(String type) {
                        getTabInfo();

                    }
                })).setonHttpAckListener(new DefaultHttpAckListener(mView) {

                    public void onSuccess(SimpleAsyncTask task, String json) {
                        super.onSuccess(task, json);

                        Gson gson = new Gson();
                        catalist = gson.fromJson(json, new TypeToken<List<CatelogModel>>() {
                        }.getType());
                        if (catalist != null && catalist.size() > 0) {
                            contentCount = catalist.size();
                            mView.showTabInfo(catalist);
                            //刷新tab内容
                            getTabContentInfo();
                        } else {
                            mView.showTip("资源出错", null);
                        }

                    }
                }).execute());

    }

    public void getTabContentInfo() {
        // Before any successful load contentCount is 0, which gives an empty array and a pager
        // with no pages. Fragment i is built from label i, matching the tab order passed to
        // showTabInfo.
        frags_content = new BookRankDisplayFragment[contentCount];
        for (int i = 0; i < frags_content.length; i++) {
            BookRankDisplayFragment frag = new BookRankDisplayFragment(mView, catalist.get(i));
            frags_content[i] = frag;
        }
        mView.showTabContentInfo(new BookRankDisplayFragmentPagerAdapter(mFragmentManager, frags_content));
    }

}
