/*
 * Loads one book's details by category id and drives its detail screen: the first parsed model
 * feeds the header, a two-page pager of detail and comment fragments, the audition language list,
 * the cart and the local favourites table. getBookBaseInfo must succeed first, because
 * getAuditionInfo, add2BookCar and collection all read mModels and show a failure tip when it is
 * empty. Auditions take two steps: getAuditionInfo builds a map from language to playlist URL,
 * then startAudition resolves one language to a playable file URL, caches it and hands it to play.
 * Every network call is pushed through QueueManager, and clicking a failure dialog re-runs the
 * same request.
 */
package com.velnoro.presenter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;

import com.velnoro.adapter.BookInfoAuditionAdapter;
import com.velnoro.application.FandouApplication;
import com.velnoro.constant.C;
import com.velnoro.db.DataBaseManager;
import com.velnoro.fragment.BookCommentFragment;
import com.velnoro.fragment.BookDetailFragment;
import com.velnoro.listener.DefaultHttpAckListener;
import com.velnoro.listener.DefaultHttpExceptionListener;
import com.velnoro.model.BookInfoModel;
import com.velnoro.presenterinterface.IBookInfoPresenter;
import com.velnoro.queue.QueueManager;
import com.velnoro.service.MediaPlayService;
import com.velnoro.util.SharedPrefenceUtil;
import com.velnoro.util.SimpleAsyncTask;
import com.velnoro.viewinterface.IBookInfoView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BookInfoPresenter implements IBookInfoPresenter {
    private Fragment mBookCommentFragment;
    private Fragment mBookDetailFragment;
    /**
     * Pages shown by mFragmentVPAdapter, in the order details then comments. They are assigned in
     * the success callback before the adapter is created.
     */
    private Fragment[] mFragments;
    /**
     * Parsed response of getBookBaseInfo. Only the element at index 0 is ever read.
     */
    private List<BookInfoModel> mModels;
    /**
     * Maps a language name to its playlist URL. getAuditionInfo fills it and startAudition reads
     * it.
     */
    private Map<String, String> auditionMap;
    /**
     * Maps a language name to its resolved audio file URL, so a repeated audition of a language
     * skips the playlist request.
     */
    private Map<String, String> auditionRecordMap;
    private mFragmentVPAdapter mAdapter;
    private final String playListTag = "playList";
    /**
     * Last path segment of each playlist URL. startAudition swaps it for the file name returned by
     * the server.
     */
    private final String PLAYLIST_TAG = "playList";
    private Context mContext;
    private IBookInfoView mView;
    /**
     * Player for audition clips. stopAudition releases it and sets it to null, and play creates a
     * new one when it finds null.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * The activity must implement IBookInfoView, or this cast throws ClassCastException.
     */
    public BookInfoPresenter(Activity activity) {
        mContext = activity;
        mView = (IBookInfoView) activity;
        mMediaPlayer = new MediaPlayer();
    }

    @Override
    public void getBookBaseInfo(final String cateId) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cateId", cateId));

        // Dismissing the error dialog closes the screen, because nothing else on it works without
        // base info. Clicking retries with the same cateId.
        QueueManager.getInstance().push(
                new SimpleAsyncTask("http://api.bookshop.example/wechat/bookApi/bookMobileView", params, new DefaultHttpExceptionListener(mView, new DefaultHttpExceptionListener.onHttpExceptionTypeOccurListener() {

                    @Override
                    public void onDismiss(String type) {
                        mView.finishSelf();
                    }

                    @Override
                    public void onClick(String type) {
                        getBookBaseInfo(cateId);

                    }
                })).setonHttpAckListener(new DefaultHttpAckListener(
                        mView) {
                    public void onSuccess(SimpleAsyncTask task, String json) {
                        super.onSuccess(task, json);

                        Gson gson = new Gson();
                        // The response is a JSON array of BookInfoModel. A null or empty result
                        // stops here with a tip.
                        mModels = gson
                                .fromJson(
                                        json,
                                        new TypeToken<List<BookInfoModel>>() {
                                        }.getType());
                        if (mModels == null || mModels.size() == 0) {
                            mView.showSimpleTip("确定", "数据获取失败,请退出重试", null);
                            return;
                        }
                        // Only the first book is shown. Its price fills two of the display slots,
                        // and the remaining values are fixed texts.
                        BookInfoModel mModel = mModels.get(0);
                        //先显示图书的基础信息
                        mView.showBookBaseInfo(new String[] { mModel.getCover()},
                                mModel.getName(), mModel.getPrice()+"", mModel.getPrice()+"", "暂无", mModel.getCount()+"", "100%");
                        //增加图书详情
                        mBookDetailFragment = new BookDetailFragment(mModel);
                        //增加图书评价
                        mBookCommentFragment = new BookCommentFragment(mModel);
                        //初始化页面组件
                        mFragments = new Fragment[]{
                                mBookDetailFragment,
                                mBookCommentFragment
                        };
                        //viewpager适配器
                        mAdapter =new mFragmentVPAdapter(((FragmentActivity) mView).getSupportFragmentManager());
                        //显示图书详情页
                        mView.showBookDetail7Titles(mAdapter);


                    }
                }).execute());
    }

    @Override
    public void getBookDetailInfo() {

    }

    @Override
    public void getAuditionInfo() {
        // 获取图书试听信息
        if (mModels == null || mModels.size() == 0) {
            //网络错误弹框
            mView.showSimpleTip("确定", "数据获取失败,请退出重试", null);
            return;
        } else {
            // The map is created once and then reused, so calling this again adds to the same map
            // rather than starting from empty.
            if (auditionMap == null)
                auditionMap = new HashMap<String, String>();
            BookInfoModel model = mModels.get(0);
            String mp3 = model.getMp3();
            Integer mp3type = model.getMp3Type();
            // mp3type is a bit mask of supported languages, and zero means the book has no audio.
            if (mp3type != 0) {
                //检索扫描mp3支持语言类型
                int size = C.AUDIO_LANGUAGES.length;
                // temp walks the bits 1, 2, 4 and so on, one per language index. A language is
                // added when the masked bit equals its entry in C.AUDIO_LANGUAGEVALUES. For
                // mp3type 5, indexes 0, 1 and 2 give results 1, 0 and 4.
                int temp = 1;
                for (int i = 0; i < size; i++) {
                    int result = (mp3type & temp);
                    if (result == C.AUDIO_LANGUAGEVALUES[i]) {
                        // The playlist URL is the mp3 base, a slash, the category id followed by
                        // the language id, a slash and PLAYLIST_TAG. For example, base "m", id
                        // "12" and language id "X" give "m/12X/playList".
                        String url = mp3 + "/" + model.getCateID() + C.AUDIO_LANGUAGEIDS[i] + "/" + PLAYLIST_TAG;
                        auditionMap.put(C.AUDIO_LANGUAGES[i], url);
                    }
                    temp = temp << 1;
                }
                if (auditionMap != null && auditionMap.size() > 0) {
                    // 显示试听信息
                    Set<String> languages = auditionMap.keySet();
                    mView.showAuditionInfo(new BookInfoAuditionAdapter(mContext, languages));
                }
            } else {
                //不支持音频文件下载
                mView.showTip("不存在音频资源", null);
            }
        }

    }

    @Override
    public void startAudition(final String language) {
        if (auditionRecordMap == null)
            auditionRecordMap = new HashMap<>();
        // A cached file URL plays at once. Otherwise the playlist is fetched first.
        final String auditionUrl = auditionRecordMap.get(language);
        if (auditionUrl == null) {
            // auditionMap is filled by getAuditionInfo, so that method must already have run for
            // this language.
            final String url =auditionMap.get(language);
            QueueManager.getInstance().push(new SimpleAsyncTask(url, null, new DefaultHttpExceptionListener(mView, new DefaultHttpExceptionListener.onHttpExceptionTypeOccurListener() {

                @Override
                public void onDismiss(String type) {
                }

                @Override
                public void onClick(String type) {
                    startAudition(language);
                }
            })).setonHttpAckListener(new DefaultHttpAckListener(mView) {
                public void onSuccess(SimpleAsyncTask task, String json) {
                    super.onSuccess(task, json);
                    Gson gson = new Gson();
                    // The playlist response is a JSON array of file names, and only the first one
                    // is played.
                    List<String> files = gson.fromJson(json, new TypeToken<List<String>>() {
                    }.getType());
                    if (files == null || files.size() == 0) {
                        mView.showTip("资源不见了", null);
                        return;
                    }
                    String auditionFile = files.get(0);
                    // String.replace swaps every occurrence of the tag. For example,
                    // "m/12X/playList" with the file "a.mp3" becomes "m/12X/a.mp3".
                    String auditionUrl = url.replace(PLAYLIST_TAG, auditionFile);
                    // The URL is cached only after a non-empty playlist, so a failed or empty
                    // lookup is requested again next time.
                    auditionRecordMap.put(language, auditionUrl);//存储url
                    play(auditionUrl);
                }
            }).execute());
        } else {
            play(auditionUrl);
        }
    }

    private void play(String url) {
        if (url != null && !TextUtils.isEmpty(url)) {
            //获得语言资源后,先将音乐播放停止
            MediaPlayService.MediaPlayerBinder binder = (MediaPlayService.MediaPlayerBinder) QueueManager.getInstance().getBinderByTag("TAG_BINDER_MEDIAPLAYBINDER").getBinder();
            binder.pause();
            if (mMediaPlayer != null) {
                mMediaPlayer.pause();
                // reset returns the player to its idle state, so setDataSource can be called again
                // on a reused player.
                mMediaPlayer.reset();
            } else {
                mMediaPlayer = new MediaPlayer();// stopAudition 已释放
            }
            try {
                mMediaPlayer.setDataSource(url);// 设置数据源
                // prepare is synchronous and blocks the calling thread until the stream can play.
                // A failure in any of these three calls shows a load-failure tip instead.
                mMediaPlayer.prepare();
                mMediaPlayer.start();
            } catch (IllegalArgumentException | SecurityException
                    | IllegalStateException | IOException e) {
                e.printStackTrace();
                mView.showTip("音频加载失败", null);
            }

        } else {
            mView.showTip("资源不见了", null);
        }
    }

    @Override
    public void stopAudition() {
        // A released player cannot be reused, so the field is cleared and play builds a new one.
        mMediaPlayer.stop();
        mMediaPlayer.release();
        mMediaPlayer = null;

    }

    @Override
    public void add2BookCar() {
        if (mModels == null || mModels.size() == 0) {
            //网络错误弹框
            mView.showSimpleTip("确定", "数据获取失败,请退出重试", null);
            return;
        } else {

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // Requires a logged-in account in FandouApplication.account.
            params.add(new BasicNameValuePair("memberId", FandouApplication.account.getId()));
            params.add(new BasicNameValuePair("cateId", mModels.get(0).getCateID()));
            QueueManager.getInstance().push(new SimpleAsyncTask("http://api.bookshop.example/wechat//bookApi/saveBookVehicle", params, new DefaultHttpExceptionListener(mView, new DefaultHttpExceptionListener.onHttpExceptionTypeOccurListener() {

                @Override
                public void onDismiss(String type) {
                }

                @Override
                public void onClick(String type) {
                    add2BookCar();
                }
            })).setonHttpAckListener(new DefaultHttpAckListener(mView) {
                public void onSuccess(SimpleAsyncTask task, String json) {
                    super.onSuccess(task, json);
                    // The server answers with the plain text "ok" or "error". Any other answer
                    // shows nothing.
                    if (json.equals("ok")) {
                        mView.showTip("添加成功", null);
                        // The unchecked cart count is kept locally as a string. A missing or empty
                        // value starts the count at 1, and a stored "3" becomes "4".
                        String count_str = SharedPrefenceUtil.getInstance().get("SHARED_TAG_UNCHECKBOOKCAR");
                        int count = 1;
                        if (count_str != null && !count_str.equals(""))
                            count = Integer.valueOf(count_str) + 1;
                        SharedPrefenceUtil.getInstance().put("SHARED_TAG_UNCHECKBOOKCAR", count+"");
                        // Re-reads the stored count so the view's badge shows the value just
                        // saved.
                        getUnCheckBookCarItemCount();
                    } else if (json.equals("error")) {
                        mView.showTip("添加失败", null);
                    }
                }
            }).execute());
        }
    }

    /**
     * Shows the locally stored cart count only when one has been saved. Otherwise the view is left
     * unchanged.
     */
    public void getUnCheckBookCarItemCount() {
        String count_str = SharedPrefenceUtil.getInstance().get("SHARED_TAG_UNCHECKBOOKCAR");
        if (count_str!=null&&!count_str.equals("")){
            mView.showUnCheckBookCarItemCount(count_str);
        }
    }

    @Override
    public void collection() {
        // 收藏
        if (mModels == null || mModels.size() == 0) {
            mView.showSimpleTip("确定", "数据获取失败,请退出重试", null);
            return;
        } else {
            // The insert runs on a plain background thread. The method returns without waiting and
            // reports no result.
            new Thread() {
                public void run() {
                    BookInfoModel model = mModels.get(0);
                    ContentValues values = new ContentValues();
                    values.put("cateId", model.getCateID());
                    values.put("name", model.getName());
                    values.put("author", model.getAuthor());
                    values.put("cover", model.getCover());
                    values.put("content", model.getContent());
                    // These three columns are written as empty strings.
                    values.put("fraction", "");
                    values.put("star", "");
                    values.put("price", "");
                    DataBaseManager.getInstance().insert("collection", values);
                }
            }.start();
        }

    }
    // FragmentPagerAdapter
    private class mFragmentVPAdapter extends FragmentPagerAdapter {
        public mFragmentVPAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            // Positions map straight into mFragments, so page 0 is the details page and page 1 is
            // the comments page.
            return mFragments[position];
        }

        @Override
        public int getCount() {
            return mFragments.length;
        }

    }

}
