/*
 * Looks up a scanned code in up to three steps. It first queries the shop's searchBookByCode API.
 * If that returns no books, it queries the Douban ISBN API, then uses the Douban alt_title to
 * search tracks with the Ximalaya SDK. Hits from either the first or the last step become
 * ISBNModel entries, shown through ISBNinfoAdapter with a result count and tagged
 * "AUDIO_FROM_SELF" or "AUDIO_FROM_XMLY". When a step ends without hits, a tip with a
 * DefaultFinishTipDialogListener is shown. Network failures in the first two steps close the view
 * or retry that same step.
 */
package com.velnoro.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.velnoro.adapter.ISBNinfoAdapter;
import com.velnoro.constant.C;
import com.velnoro.listener.DefaultFinishTipDialogListener;
import com.velnoro.listener.DefaultHttpAckListener;
import com.velnoro.listener.DefaultHttpExceptionListener;
import com.velnoro.model.BookInfoModel;
import com.velnoro.model.DouBanISBNModel;
import com.velnoro.model.ISBNModel;
import com.velnoro.presenterinterface.IISBNPresenter;
import com.velnoro.queue.QueueManager;
import com.velnoro.util.SimpleAsyncTask;
import com.velnoro.viewinterface.IISBNView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.SearchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * ISBN扫码Presenter
 * 
 */
public class ISBNPresenter implements IISBNPresenter {

	private IISBNView mView;
	private Context mContext;

	public ISBNPresenter(Activity mActivity) {
		mContext = mActivity;
		mView = (IISBNView) mContext;
	}

	@Override
	public void getISBNinfo(final String code) {
		// A null or empty code stops here with a tip, before any request is made.
		if (code == null || TextUtils.isEmpty(code)) {
			mView.showTip("无效二维码", null);
			return;
		}

		List<NameValuePair> parameter = new ArrayList<NameValuePair>();
		parameter.add(new BasicNameValuePair("code", code));
		QueueManager.getInstance().push(
				new SimpleAsyncTask("http://api.shop.example/wechat/bookApi/searchBookByCode", parameter,
						new DefaultHttpExceptionListener(mView,
								new DefaultHttpExceptionListener.onHttpExceptionTypeOccurListener() {

									@Override
									public void onDismiss(String exceptionType) {
										mView.finishSelf();
									}

									@Override
									public void onClick(String exceptionType) {
										getISBNinfo(code);
									}

								})).setonHttpAckListener(
						new DefaultHttpAckListener(mView) {

							@Override
							public void onSuccess(SimpleAsyncTask asyncTask,
									String result) {
								super.onSuccess(asyncTask, result);

								Gson gson = new Gson();
								List<BookInfoModel> mModels = gson
										.fromJson(
												result,
												new TypeToken<List<BookInfoModel>>() {
												}.getType());
								// nothing found locally: fall back to Douban
								if (mModels == null || mModels.size() == 0) {
									// An empty or unparsable reply from the shop API switches to
									// the Douban lookup instead of showing a tip.
									toDouBanTry(code);
									return;
								}

								List<ISBNModel> ISBNs = new ArrayList<ISBNModel>();
								// Each shop book is converted one by one, so the count shown below
								// equals the number of books in the reply.
								for (BookInfoModel mModel : mModels){
									ISBNModel model = getISBNModelInfo(mModel);
									ISBNs.add(model);
								}
									
								mView.showISBNinfo(new ISBNinfoAdapter(
										mContext, ISBNs));
								// For example, three hits produce the text "共搜索到( 3 )结果".
								mView.showSideBarInfo("共搜索到( " + ISBNs.size()
										+ " )结果");
							}
						}).execute());
	}
	
	/**
	 * Copies the cover, name and category id from a shop book and decodes its mp3Type bits into a
	 * list of language indices.
	 */
	private ISBNModel getISBNModelInfo(BookInfoModel mModel){
		ISBNModel isbn = new ISBNModel();
		isbn.setFrom("AUDIO_FROM_SELF");
		isbn.setCover(mModel.getCover());
		isbn.setName(mModel.getName());
		isbn.setCateId(mModel.getCateID());
		
		int type = mModel.getMp3Type();
		// A type of 0 returns the model without any language list set.
		if(type == 0)
			return isbn;
		// each bit of the mp3 type marks one available audio language
		int temp = 1;
		// temp takes the values 1, 2, 4 and so on, one bit per language entry. For example, type 5
		// masks to 1, 0 and 4 for i = 0, 1 and 2, and index i is kept only where that masked value
		// equals C.AUDIO_LANGUAGEVALUES[i].
		int length = C.AUDIO_LANGUAGES.length;
		// The capacity of 3 is only an initial size, and the list grows if more languages match.
		List<Integer> mLanguages = new ArrayList<Integer>(3);
		for(int i = 0 ; i < length ; i++){
			int key = type & temp;
			if(key == C.AUDIO_LANGUAGEVALUES[i])
				mLanguages.add(i);
			temp = temp << 1;
		}
		isbn.setLocatedList(mLanguages);
		return isbn;
	}

	/**
	 * This step runs only after the shop API has found nothing, and it succeeds only when Douban
	 * returns a non-empty alt_title.
	 */
	private void toDouBanTry(final String code) {
		QueueManager.getInstance()
				.push(
						new SimpleAsyncTask("https://api.douban.com/v2/book/isbn/:" + code,
								null, new DefaultHttpExceptionListener(mView,
										new DefaultHttpExceptionListener.onHttpExceptionTypeOccurListener() {

											@Override
											public void onDismiss(
													String exceptionType) {
												mView.finishSelf();
											}

											@Override
											public void onClick(
													String exceptionType) {
												toDouBanTry(code);
											}

										}))
						.setonHttpAckListener(
								new DefaultHttpAckListener(mView) {

									@Override
									public void onSuccess(
											SimpleAsyncTask asyncTask,
											String result) {
										super.onSuccess(asyncTask, result);

										Gson mGson = new Gson();
										DouBanISBNModel mDouBanModel = mGson
												.fromJson(result,
														DouBanISBNModel.class);
										// A null parse ends the search with the same tip as a
										// missing title.
										if (mDouBanModel == null) {
											mView.showSimpleTip(
													"确定",
													"搜索不到任何结果",
													new DefaultFinishTipDialogListener(
															mView));
											return;
										}

										// The alternate title becomes the search text for the
										// track search.
										String key = mDouBanModel
												.getAlt_title();
										if (key == null
												|| TextUtils.isEmpty(key)) {
											mView.showSimpleTip(
													"确定",
													"搜索不到任何结果",
													new DefaultFinishTipDialogListener(
															mView));
											return;
										}
										toXMLYTry(key);
									}
								}).execute());
	}

	private void toXMLYTry(String key) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("q", key);
		map.put("category_id", "0");
		// The SDK callback is not part of the queue and has no retry; both an empty result and an
		// error end with a tip.
		CommonRequest.getSearchedTracks(map,
				new IDataCallBack<SearchTrackList>() {

					@Override
					public void onSuccess(SearchTrackList object) {
						List<ISBNModel> ISBNs = new ArrayList<ISBNModel>();
						if (object != null && object.getTracks() != null
								&& object.getTracks().size() > 0) {
							for (Track mTrack : object.getTracks()) {
								String cover = mTrack.getCoverUrlLarge();
								// The title is trimmed before it is used as the display name.
								String name = mTrack.getTrackTitle().trim();
								String cateId = mTrack.getDataId() + "";
								String xmlyMp3 = mTrack.getPlayUrl32();
								List<Integer> locatedList = new ArrayList<Integer>();
								// SDK tracks carry a single entry of -1 rather than language
								// indices from mp3Type.
								locatedList.add(-1);
								ISBNModel model = new ISBNModel(cover, name,
										cateId, locatedList);
								model.setFrom("AUDIO_FROM_XMLY");
								// The 32 play URL is kept on the model next to the track data.
								model.setXmlyMp3(xmlyMp3);
								ISBNs.add(model);
							}
							mView.showISBNinfo(new ISBNinfoAdapter(
									mContext, ISBNs));
							mView.showSideBarInfo("共搜索到( " + ISBNs.size()
									+ " )结果");
						} else {
							mView.showSimpleTip("确定", "搜索不到任何结果",
									new DefaultFinishTipDialogListener(mView));
						}
					}

					@Override
					public void onError(int code, String msg) {
						mView.showSimpleTip("确定", "搜索不到任何结果",
								new DefaultFinishTipDialogListener(mView));
					}
				});

	}
}
