/*
 * Resolves an audio item and starts it on the MediaPlayService binder, in one of three ways.
 * getAudioAndPlay parses a "][" separated scan string into an id and a path suffix.
 * getAudioByBidAndPlay derives the same suffix from a bare bid. getAudioByISBN unpacks an "&&"
 * joined record. For self-hosted audio, each path fetches a playlist from base URL + suffix +
 * "playList" and then hands the binder a resource string made of base URL + suffix + "&&" + the
 * reply. The fields audioname, cateAudioID, suffix, album and xmlyMp3 are shared state, written by
 * the parsing steps and read later by the callbacks and by write2DataBase.
 */
package com.velnoro.presenter;

import android.content.ContentValues;
import android.text.TextUtils;

import com.velnoro.db.DataBaseManager;
import com.velnoro.listener.DefaultHttpAckListener;
import com.velnoro.listener.DefaultHttpExceptionListener;
import com.velnoro.presenterinterface.IReadDetailPresenter;
import com.velnoro.queue.QueueManager;
import com.velnoro.service.MediaPlayService;
import com.velnoro.util.SimpleAsyncTask;
import com.velnoro.viewinterface.IReadDetailView;

/**
 * 在线收听界面控制类
 */
public class ReadDetailPresenter implements IReadDetailPresenter {

    private IReadDetailView mView;
    private MediaPlayService.MediaPlayerBinder mBinder;

    /**
     * The first digit of the scanned id selects a letter prefix: "3" gives C, "1" gives E and "0"
     * gives D. playListTag is appended to every playlist URL.
     */
    private final String CID = "3", EID = "1", DID = "0", playListTag = "playList";
    /**
     * Only getAudioByISBN assigns this field. On the scan path it keeps its current value when
     * write2DataBase stores it.
     */
    private String xmlyMp3 = "";// 喜马拉雅的mp3

    private String audioname;
    private String cateAudioID;
    private String suffix;
    private String album;

    /**
     * 初始化是传入的必要参数
     */
    public ReadDetailPresenter(IReadDetailView mView, MediaPlayService.MediaPlayerBinder binder) {
        this.mView = mView;
        this.mBinder = binder;
    }

    @Override
    public void getAudioAndPlay(final String scan) {
        // Nothing happens when the scan string has fewer than three segments, because
        // getSuffix7audioName then returns false.
        if (getSuffix7audioName(scan)) {
            // 1显示bookname
            mView.showAudioNameAndAlbum(audioname, album);

            // 2获取播放列表播放
            String path = "http://service.example/wechat/wechatImages/book/mp3/" + suffix
                    + playListTag;
            // On an HTTP error, the dialog's click retries with the same scan string. Dismissing
            // the dialog closes the screen.
            SimpleAsyncTask task = new SimpleAsyncTask(path, null,
                    new DefaultHttpExceptionListener(mView,
                            new DefaultHttpExceptionListener.onHttpExceptionTypeOccurListener() {
                                @Override
                                public void onDismiss(String type) {
                                    mView.finishSelf();

                                }

                                @Override
                                public void onClick(String type) {
                                    getAudioAndPlay(scan);
                                }
                            }));
            task.setonHttpAckListener(new DefaultHttpAckListener(mView) {

                @Override
                public void onSuccess(SimpleAsyncTask task, String json) {
                    super.onSuccess(task, json);
                    mBinder.setPlayingAudioBid(cateAudioID);
                    mBinder.setName(audioname);
                    // Self-hosted audio is passed to the binder as one string: the suffix
                    // directory, then "&&", then the raw playlist reply.
                    mBinder.setPlayResource("http://service.example/wechat/wechatImages/book/mp3/"
                            + suffix + "&&" + json);
                    mBinder.startPlayAudio();

                    mView.showOnLoadAudioSuccessFeature();

                    // 3写入数据库
                    write2DataBase();

                }

                @Override
                public void onFail(SimpleAsyncTask task, String failreason) {
                    super.onFail(task, failreason);
                    mView.showOnLoadAudioFailFeature();
                }

            });
            QueueManager.getInstance().push(task.execute());
        }
    }

    @Override
    public void write2DataBase() {
        // The insert runs on a new thread and reads the fields when it runs, not when it is
        // started. album is not set by getSuffix7audioName, so on the scan path it holds whatever
        // an earlier getAudioByISBN call left, or null.
        new Thread() {
            public void run() {
                ContentValues cv = new ContentValues();
                cv.put("bid", cateAudioID);
                cv.put("img", album);
                cv.put("name", audioname);
                cv.put("xmlymp3", xmlyMp3);
                DataBaseManager.getInstance().insert(
                        "readhistory", cv);
            };
        }.start();

    }

    @Override
    public void getAudioByBidAndPlay(final String bid, final String xmlymp3) {
        // A non-empty xmlymp3 URL is played directly with the AUDIO_FROM_XMLY source tag, and no
        // request is made. This path writes nothing to the history table.
        if (xmlymp3 != null && !TextUtils.isEmpty(xmlymp3)) {
            mBinder.setPlayingAudioBid(bid);
            mBinder.setPlayResource(xmlymp3, "AUDIO_FROM_XMLY");
            mBinder.startPlayAudio();
            mView.showOnLoadAudioSuccessFeature();
        } else {

            // 获取遥读的后缀
            String suffix = bid.substring(0, bid.length() - 1) + "/" + bid
                    + "/";
            // The local suffix above uses the same layout as getSuffix7audioName: bid "C123" gives
            // "C12/C123/". It shadows the field, so this path leaves the shared suffix unchanged.
            String path = "http://service.example/wechat/wechatImages/book/mp3/" + suffix
                    + playListTag;
            SimpleAsyncTask task = new SimpleAsyncTask(path, null,
                    new DefaultHttpExceptionListener(mView,
                            new DefaultHttpExceptionListener.onHttpExceptionTypeOccurListener() {

                                @Override
                                public void onDismiss(String type) {
                                    mView.finishSelf();
                                }

                                @Override
                                public void onClick(String type) {
                                    getAudioByBidAndPlay(bid, xmlymp3);

                                }
                            }));
            task.setonHttpAckListener(new DefaultHttpAckListener(mView) {

                @Override
                public void onSuccess(SimpleAsyncTask task, String json) {
                    super.onSuccess(task, json);

                    mBinder.setPlayingAudioBid(bid);
                    mBinder.setPlayResource("http://service.example/wechat/wechatImages/book/mp3/"
                            + suffix + "&&" + json);
                    mBinder.startPlayAudio();

                    mView.showOnLoadAudioSuccessFeature();
                }

                @Override
                public void onFail(SimpleAsyncTask task, String failreason) {
                    super.onFail(task, failreason);
                    mView.showOnLoadAudioFailFeature();
                }
            });
            QueueManager.getInstance().push(task.execute());
        }

    }

    @Override
    public void getAudioByISBN(final String mix) {
        // The limit -1 keeps trailing empty fields, so a record ending in "&&" still yields an
        // empty xmlyMp3. The record needs at least six fields, or the indexing throws
        // ArrayIndexOutOfBoundsException.
        String[] splits = mix.split("&&", -1);
        String playfrom = splits[0];
        cateAudioID = splits[1];
        audioname = splits[2];
        suffix = splits[3];
        album = splits[4];
        xmlyMp3 = splits[5];

        // 显示bookname
        mView.showAudioNameAndAlbum(audioname, album);

        // For self-hosted audio, the fourth field is the directory suffix used to fetch the
        // playlist. Unlike the scan path, album is also set on the binder.
        if (playfrom.equals("AUDIO_FROM_SELF")) {
            String path = "http://service.example/wechat/wechatImages/book/mp3/" + suffix
                    + playListTag;
            SimpleAsyncTask task = new SimpleAsyncTask(path, null,
                    new DefaultHttpExceptionListener(mView,
                            new DefaultHttpExceptionListener.onHttpExceptionTypeOccurListener() {
                                @Override
                                public void onDismiss(String type) {
                                    mView.finishSelf();

                                }

                                @Override
                                public void onClick(String type) {
                                    getAudioByISBN(mix);
                                }
                            }));
            task.setonHttpAckListener(new DefaultHttpAckListener(mView) {

                @Override
                public void onSuccess(SimpleAsyncTask task, String json) {
                    super.onSuccess(task, json);

                    mBinder.setPlayingAudioBid(cateAudioID);
                    mBinder.setName(audioname);
                    mBinder.setAlbum(album);
                    mBinder.setPlayResource("http://service.example/wechat/wechatImages/book/mp3/"
                            + suffix + "&&" + json);
                    mBinder.startPlayAudio();

                    mView.showOnLoadAudioSuccessFeature();
                }

                @Override
                public void onFail(SimpleAsyncTask task, String failreason) {
                    super.onFail(task, failreason);
                    mView.showOnLoadAudioFailFeature();
                }

            });
            QueueManager.getInstance().push(task.execute());

        } else if (playfrom.equals("AUDIO_FROM_XMLY")) {
            // For AUDIO_FROM_XMLY records, the fourth field already holds the playable URL, so it
            // goes to the binder as-is.
            mBinder.setPlayingAudioBid(cateAudioID);
            mBinder.setName(audioname);
            mBinder.setAlbum(album);
            mBinder.setPlayResource(suffix, "AUDIO_FROM_XMLY");
            mBinder.startPlayAudio();
            mView.showOnLoadAudioSuccessFeature();
        }

    }

    /**
     * 拼接后缀URL
     */
    private boolean getSuffix7audioName(String scan) {

        // Example: "x][Title][3123" splits into "x", "Title" and "3123". The leading "3" becomes
        // "C", and the middle "12" is kept, giving audioId "C12". The last digit is then appended,
        // giving cateAudioID "C123", audioname "Title" and suffix "C12/C123/". The third segment
        // must be non-empty, because charAt(0) is read from it.
        String[] result = scan.split("\\]\\[");
        if (result != null && result.length >= 3) {
            String audioId_temp = result[2];
            int templenth = audioId_temp.length();
            String audioId = "";
            String languageId = audioId_temp.charAt(0) + "";
            String language = "";
            if (languageId.equals(CID)) {
                language = "C";
            } else if (languageId.equals(EID)) {
                language = "E";
            } else if (languageId.equals(DID)) {
                language = "D";
            }
            // When the first digit matches none of the three constants, no letter is added and
            // only the last character is stripped. "9123" gives audioId "912" and cateAudioID
            // "9123".
            if (language != null && language.length() > 0) {
                audioId = language
                        + audioId_temp.substring(1, audioId_temp.length() - 1);
            } else {
                audioId = audioId_temp
                        .substring(0, audioId_temp.length() - 1);
            }

            cateAudioID = audioId + audioId_temp.charAt(templenth - 1);
            audioname = result[1];
            suffix = audioId + "/" + cateAudioID + "/";
            return true;
        } else
            return false;
    }


}
