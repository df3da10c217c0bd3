/*
 * 喜马拉雅开放平台 SDK 的替身 (stand-in for the Ximalaya open SDK's datatrasfer.CommonRequest),
 * written for this project from its callers (FandouApplication, ISBNPresenter); not the vendor's code.
 * The search runs against a small in-code list of children's story tracks whose cover and mp3
 * files live on the project's own server (host audio.example, path /wechat/wechatImages/xmly/).
 */
package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.opensdk.httputil.Config;
import com.ximalaya.ting.android.opensdk.model.track.SearchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 请求入口：初始化配置，搜索声音
 */
public class CommonRequest {

	/**
	 * 缺少搜索关键字、搜索不到声音时的错误码
	 */
	public static final int ERROR_CODE_NO_QUERY = 1001;
	public static final int ERROR_CODE_NO_RESULT = 1002;

	private static final String AUDIO_BASE = "http://audio.example/wechat/wechatImages/xmly/";

	/**
	 * 声音库：id、标题
	 */
	private static final Object[][] TRACKS = {
			{ 20001L, "小红帽" },
			{ 20002L, "三只小猪" },
			{ 20003L, "会飞的鲸鱼" },
			{ 20004L, "外婆的桂花树" },
			{ 20005L, "小蝌蚪找妈妈" },
			{ 20006L, "白雪公主" },
			{ 20007L, "卖火柴的小女孩" },
			{ 20008L, "Goodnight Moon 晚安月亮" } };

	private static CommonRequest instance;

	private Context mContext;
	private String appSecret;
	private Config httpConfig;
	private int defaultPagesize = 20;

	private CommonRequest() {
	}

	public static synchronized CommonRequest getInstanse() {
		if (instance == null) {
			instance = new CommonRequest();
		}
		return instance;
	}

	public void init(Context context, String appSecret) {
		this.mContext = context.getApplicationContext();
		this.appSecret = appSecret;
	}

	/**
	 * The config is kept but never read, since this stub sends no request; the real SDK uses it
	 * for its HTTP timeouts.
	 */
	public void setHttpConfig(Config config) {
		this.httpConfig = config;
	}

	public void setDefaultPagesize(int size) {
		this.defaultPagesize = size;
	}

	/**
	 * 按关键字 q 搜索声音，结果在主线程回调
	 */
	public static void getSearchedTracks(final Map<String, String> specificParams,
			final IDataCallBack<SearchTrackList> callback) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		final int pageSize = getInstanse().defaultPagesize;
		new Thread(new Runnable() {

			@Override
			public void run() {
				final String q = specificParams == null ? null : specificParams.get("q");
				if (q == null || q.trim().length() == 0) {
					mainHandler.post(new Runnable() {

						@Override
						public void run() {
							callback.onError(ERROR_CODE_NO_QUERY, "缺少搜索关键字 q");
						}
					});
					return;
				}

				// Instead of the SDK's server search, matching here is a case-insensitive
				// substring test on the fixed titles, capped at defaultPagesize.
				String key = q.trim().toLowerCase(Locale.ROOT);
				final List<Track> matches = new ArrayList<Track>();
				for (Object[] item : TRACKS) {
					if (matches.size() >= pageSize)
						break;
					long id = (Long) item[0];
					String title = (String) item[1];
					if (title.toLowerCase(Locale.ROOT).contains(key)) {
						matches.add(new Track(id, title, AUDIO_BASE + id + ".jpg",
								AUDIO_BASE + id + ".mp3"));
					}
				}
				mainHandler.post(new Runnable() {

					@Override
					public void run() {
						if (matches.isEmpty())
							callback.onError(ERROR_CODE_NO_RESULT, "没有找到相关的声音");
						else
							callback.onSuccess(new SearchTrackList(matches));
					}
				});
			}
		}).start();
	}
}
