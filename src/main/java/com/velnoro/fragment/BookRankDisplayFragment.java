/*
 * Lists the books for one category label, fetched from the server. It needs an IBookRankView for
 * the default error and reply listeners and a CatelogModel; after a system rebuild the view is the
 * host activity and the category comes from the arguments. bindData puts the request on
 * QueueManager, and a successful reply is parsed into BlurbModel items for the list. Tapping an
 * item opens BookInfoActivity; pull-to-refresh and load-more only stop their indicators.
 */
package com.velnoro.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velnoro.R;
import com.velnoro.activity.BookInfoActivity;
import com.velnoro.adapter.GlobalBlurbInfoAdapter;
import com.velnoro.listener.DefaultHttpAckListener;
import com.velnoro.listener.DefaultHttpExceptionListener;
import com.velnoro.model.BlurbModel;
import com.velnoro.model.CatelogModel;
import com.velnoro.queue.QueueManager;
import com.velnoro.util.SimpleAsyncTask;
import com.velnoro.view.swiperefreshandload.SwipeRefreshLayout;
import com.velnoro.viewinterface.IBookRankView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint("ResourceAsColor") 
public class BookRankDisplayFragment extends BaseFragment implements AdapterView.OnItemClickListener,SwipeRefreshLayout.OnLoadListener,SwipeRefreshLayout.OnRefreshListener{

	private	SwipeRefreshLayout	mRefreshLayout;
	private	ListView		LV_content;
	
	private	IBookRankView	mView;
	private	CatelogModel	cataModel;
	private	List<BlurbModel> mModels;
	
	/** 系统重建碎片时调用，界面取自所在的Activity，分类取自参数 */
	public BookRankDisplayFragment() {
	}
	
	/**
	 * Only the category goes into the arguments; the view is recovered from the activity on
	 * rebuild.
	 */
	public BookRankDisplayFragment(IBookRankView mView,CatelogModel cataModel) {
		this.mView=mView;
		this.cataModel=cataModel;
		Bundle args=new Bundle();
		args.putString("EXTRA", new Gson().toJson(cataModel));
		setArguments(args);
		Log.e("tag","BookRankDisplayFragment()"+this.toString());
	}
	
	@Override
	public @Nullable View onCreateView(LayoutInflater inflater,	@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		Log.e("tag","BookRankDisplayFragment.onCreateView()");
		// A null category marks a rebuilt instance; the host activity must implement
		// IBookRankView, or the cast throws ClassCastException.
		if(cataModel==null){
			mView=(IBookRankView) getActivity();
			cataModel=new Gson().fromJson(getArguments().getString("EXTRA"), CatelogModel.class);
		}
		View view=inflater.inflate(R.layout.activity_search_display, null);
		mRefreshLayout=(SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLay_content);
		LV_content=(ListView) view.findViewById(R.id.LV_content);
		mRefreshLayout.setColor(android.R.color.holo_blue_bright,  
                android.R.color.holo_orange_light,android.R.color.holo_orange_light, android.R.color.holo_orange_light);  
		
		mRefreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
		mRefreshLayout.setOnLoadListener(this);
		mRefreshLayout.setOnRefreshListener(this);
		
		bindData();
		
		return view;
	}

	
	/** 绑定请求数据 */
	public void bindData() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The category id is sent as a string, e.g. id 7 becomes labelId "7".
		params.add(new BasicNameValuePair("labelId", ""+cataModel.getId()));
		// The request goes through QueueManager, whose task stack BaseFragment's onDestroy
		// cancels.
		QueueManager.getInstance().push(
				new SimpleAsyncTask("http://books.example/wechat/bookApi/searchBooksByLabel", params,
						new DefaultHttpExceptionListener(mView,new DefaultHttpExceptionListener.onHttpExceptionTypeOccurListener() {
							@Override
							public void onDismiss(String type) {
								
							}
							@Override
							public void onClick(String type) {
								bindData();
							}
						})).setonHttpAckListener(
						new DefaultHttpAckListener(mView){
							@Override
							public void onSuccess(SimpleAsyncTask task,String json) {
								// DefaultHttpAckListener handles the reply with mView before the
								// JSON is parsed.
								super.onSuccess(task, json);
								Gson gson=new Gson();
								mModels=gson.fromJson(json, new TypeToken<List<BlurbModel>>() {}.getType());
								
								
								// A null or empty list calls showEmptyPage, which BaseFragment
								// leaves empty.
								if(mModels!=null&&mModels.size()>0){
									LV_content.setAdapter(new GlobalBlurbInfoAdapter(getActivity(),mModels));
									// The item listener is set only when items exist, so
									// onItemClick always has a filled mModels.
									LV_content.setOnItemClickListener(BookRankDisplayFragment.this);
								}else{
									showEmptyPage("资源不见了");
								}
							}
						}).execute());
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		// The position indexes mModels directly; the book's category id and this category's name
		// go to the detail screen.
		BlurbModel model=mModels.get(position);
		Intent toBookInfoIntent=new Intent(getActivity(),BookInfoActivity.class);
		toBookInfoIntent.putExtra("EXTRA_CATAID", model.getCateId());
		toBookInfoIntent.putExtra("EXTRA_PREVIOUS",cataModel.getName());
		startActivity(toBookInfoIntent);
	}


	@Override
	public void onRefresh() {
		// Neither swipe action reloads; each only stops its indicator.
		mRefreshLayout.setRefreshing(false);
	}


	@Override
	public void onLoad() {
		mRefreshLayout.setLoading(false);
	}

	
	
}
